/*
 * Checks the item list that the filter helper builds for a filter, and how an option writes back
 * into the filter. The list is made of groups, each a title item, its member items and a blank
 * item. The test finds the single checked member of each group by index range, so the ranges
 * depend on the group sizes. The own library gets four groups, 19 items, while the privacy space
 * drops the status group and has 14. Choosing the cloud status marks the filter selected, clears
 * checked and widens the backup status to all.
 */
package cn.lorriren.presentation.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.space.SpaceContext;
import multidex.support.context.MultiDexExtensions;
import space.filter.FilterItem;
import space.filter.GroupMemberItem;
import space.filter.TitleItem;

/** The library filter panel's items: its groups in order, each with the filter's current choice checked. */
@RunWith(RobolectricTestRunner.class)
public class BaseMosaicFilterItemHelperTest {

    /**
     * A filter whose apply does nothing, since the tests read only its settings.
     */
    private static AssetFilter<Object> filter() {
        return new AssetFilter<Object>() {
            @Override
            public void apply(Object asset) {
            }
        };
    }

    @Before
    public void setUp() {
        // Sets the static application context before each test, ahead of any helper being built.
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theOwnLibraryListsTheStatusGroupWithTheFiltersSideChecked() {
        AssetFilter<Object> cloudOnly = filter();
        // Checked null together with a monthly view is the state expected to show as the cloud
        // status and the monthly view.
        cloudOnly.setChecked(null);
        cloudOnly.withViewBy(AssetFilter.ViewBy.Monthly);

        List<FilterItem> items = new BaseMosaicFilterItemHelper(SpaceContext.mySpace()).getItems(cloudOnly);

        // status (title, 3, blank), view by (title, 3, blank), order by (title, 2, blank), type (title, 3, blank)
        assertEquals(19, items.size());
        assertTrue(items.get(0) instanceof TitleItem);
        // Ranges are half-open: the status members are items 1 to 3, view-by 6 to 8, order-by 11
        // and 12, and type 15 to 17. Items 0, 5, 10 and 14 are titles, and 4, 9, 13 and 18 are
        // blanks.
        assertEquals(BaseMosaicFilterItemHelper.FilterOption.StatusCloud, checkedIn(items, 1, 4));
        assertEquals(BaseMosaicFilterItemHelper.FilterOption.ViewByMonthly, checkedIn(items, 6, 9));
        assertEquals(BaseMosaicFilterItemHelper.FilterOption.OrderByCreateTime, checkedIn(items, 11, 13));
        assertEquals(BaseMosaicFilterItemHelper.FilterOption.MimeTypeAll, checkedIn(items, 15, 18));
    }

    @Test
    public void thePrivatePartHasNoStatusGroup() {
        // A space of type PRIVACY with zero ids, for which the helper leaves out the status group.
        SpaceContext privatePart = new SpaceContext(0L, 0L, SpaceContext.SpaceType.PRIVACY);

        List<FilterItem> items = new BaseMosaicFilterItemHelper(privatePart).getItems(filter());

        // 14 is 19 less the status group's five items, so the view-by members move to items 1 to
        // 3, where a fresh filter has daily checked.
        assertEquals(14, items.size());
        assertEquals(BaseMosaicFilterItemHelper.FilterOption.ViewByDaily, checkedIn(items, 1, 4));
    }

    @Test
    public void choosingCloudShowsCloudAssetsOfEveryBackupState() {
        AssetFilter<Object> state = filter();
        // The backup status starts at NoBackup so the test can see the cloud option replace it.
        state.withBackupStatus(AssetFilter.BackupStatus.NoBackup);

        BaseMosaicFilterItemHelper.FilterOption.StatusCloud.applyFilter(state);

        assertEquals(Boolean.TRUE, state.getSelected());
        assertEquals(null, state.getChecked());
        assertEquals(AssetFilter.BackupStatus.All, state.getBackupStatus());
    }

    /** The one checked member among items[from, to); every other one is unchecked. */
    private static BaseMosaicFilterItemHelper.FilterOption checkedIn(List<FilterItem> items, int from, int to) {
        BaseMosaicFilterItemHelper.FilterOption found = null;
        for (FilterItem item : items.subList(from, to)) {
            GroupMemberItem member = (GroupMemberItem) item;
            if (Boolean.TRUE.equals(member.getChecked())) {
                // A second checked member in the same group fails here.
                assertEquals(null, found);
                found = member.getGroupMemberId();
            } else {
                // assertFalse unboxes the Boolean, so a null checked value fails here as well as
                // true.
                assertFalse(member.getChecked());
            }
        }
        // Null when no member in the range is checked.
        return found;
    }
}

/*
 * Checks how the group header switches between its single-avatar child and its grid child as
 * setHeadUsers is called with different id arrays and second arguments. The view is built without
 * a layout and its children are read by position, so index 0 must stay the single view and index 1
 * the grid.
 */
package lorriren.ui.feature.stream;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupHeaderViewTest {

    @Test
    public void aGroupShowsUpToFourMembersAndAOneToOneChatOneAvatar() {
        GroupHeaderView header = new GroupHeaderView(RuntimeEnvironment.getApplication(), null);
        View single = header.getChildAt(0);
        ViewGroup grid = (ViewGroup) header.getChildAt(1);
        // Five ids with 0 show the grid capped at four cells; the next call with two ids leaves
        // two cells, so the grid follows the latest array instead of adding to the old one.
        header.setHeadUsers(new long[]{1, 2, 3, 4, 5}, 0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, single.getVisibility());
        assertEquals(4, grid.getChildCount());
        header.setHeadUsers(new long[]{7, 8}, 0);
        assertEquals(2, grid.getChildCount());
        // A second argument of 1 with one id switches to the single avatar and hides the grid.
        header.setHeadUsers(new long[]{7}, 1);
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals(View.INVISIBLE, grid.getVisibility());
    }
}

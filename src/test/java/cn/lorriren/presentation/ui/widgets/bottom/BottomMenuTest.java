/*
 * Builds a BottomMenu with a given number of items through barOf and checks how inflateViewsByMenu
 * splits those items between the bar layout and the popup layout. It also checks that a tap on a
 * bar view reaches the click listener with the matching item, and that each popup row holds two
 * child views.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import static org.junit.Assert.assertEquals;

import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.R;

/** The action bar under a selection: up to five items in the bar; past five, four and "more", the rest in its popup. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuTest {
    /**
     * The i-th item gets id 1000 + i and order i, so items 1001 and upward are in menu order.
     * inflateViewsByMenu runs only after every item is added.
     */
    private static BottomMenu barOf(int items) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BottomMenu bar = new BottomMenu(activity);
        for (int i = 1; i <= items; i++) {
            bar.menu.add(0, 1000 + i, i, "item " + i);
        }
        bar.inflateViewsByMenu();
        return bar;
    }

    @Test
    public void fiveItemsFitAndATapReachesTheListener() {
        BottomMenu bar = barOf(5);
        assertEquals(5, bar.bottomMenuLayout.getChildCount());
        assertEquals(0, bar.popupMenuLayout.getChildCount());
        List<MenuItem> tapped = new ArrayList<>();
        bar.setOnMenuItemClickListener(tapped::add);
        // The view at index 1 yields item 1002, which shows that bar views follow menu order.
        bar.bottomMenuLayout.getChildAt(1).performClick();
        assertEquals(1002, tapped.get(0).getItemId());
    }

    @Test
    public void pastFiveTheRestGoBehindMore() {
        BottomMenu bar = barOf(7);
        assertEquals(5, bar.bottomMenuLayout.getChildCount());
        // With 7 items, the bar holds items 1001 to 1004 plus more, which makes 5 views, and more
        // sits last at index 4.
        assertEquals(R.id.more, bar.bottomMenuLayout.getChildAt(4).getId());
        // The remaining 7 - 4 = 3 items go to the popup, beginning with id 1005.
        assertEquals(3, bar.popupMenuLayout.getChildCount());
        assertEquals(1005, bar.popupMenuLayout.getChildAt(0).getId());
    }

    @Test
    public void aPopupItemHoldsOneIconAndOneTitle() {
        BottomMenu bar = barOf(7);
        assertEquals(2, ((ViewGroup) bar.popupMenuLayout.getChildAt(0)).getChildCount());
    }
}

/*
 * Checks that AppTabLayout builds one child per title and drawable, turns child clicks into
 * TabListener calls, and drives each tab's red dot badge. A second click on the already selected
 * tab is reported as a reselection, not a new selection.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class AppTabLayoutTest {

    @Test
    public void tabClicksReportSelectionAndBadgesShowCounts() {
        AppTabLayout tabs = new AppTabLayout(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        // Each listener call appends a line to events, so the order of all calls can be compared
        // as one string.
        tabs.setTabs(new String[]{"Photos", "Albums"}, new Drawable[]{new ColorDrawable(), new ColorDrawable()},
                new AppTabLayout.TabListener() {
                    @Override public void onTabSelected(int index) { events.add("selected " + index); }
                    @Override public void onTabUnselected(int index) { events.add("unselected " + index); }
                    @Override public void onTabReselected(int index) { events.add("reselected " + index); }
                });
        assertEquals(2, tabs.getChildCount());
        assertEquals("Albums", ((TextView) tabs.getChildAt(1).findViewById(R.id.lib_text)).getText().toString());

        // Tab 0 starts selected, so the first click on tab 1 unselects 0 and then selects 1, and
        // the second click only reselects 1.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        assertEquals("[unselected 0, selected 1, reselected 1]", events.toString());
        assertTrue(tabs.getChildAt(1).isSelected());

        RedDotView dot = tabs.getChildAt(1).findViewById(R.id.red_dot);
        // A count of 120 is too large to show in full, so the dot reads 99+. A count of 0 then
        // hides the dot again.
        tabs.updateRedDot(1, 120, RedDotView.TYPE_NUMBER);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("99+", dot.getText().toString());
        tabs.updateRedDot(1, 0, RedDotView.TYPE_NUMBER);
        assertEquals(View.GONE, dot.getVisibility());
    }
}

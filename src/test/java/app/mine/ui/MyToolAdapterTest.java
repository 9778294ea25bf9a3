/*
 * Binds three MyTool entries, with ids 1, 5 and 6, into tool view holders and checks taps, titles
 * and badges. A tap on a tool's icon emits that tool's id on the subject given to the adapter.
 * Badge text depends on values in SettingsStore's configCache, so the test writes
 * IS_CLEAN_TOOLS_FREE as true and IS_FAST_ARRANGE_FREE as false before binding.
 */
package app.mine.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;
import tc.lorriren.R;

/** The mine page's tool row: a tapped icon names its tool, and the clean and arrange tools carry a badge. */
@RunWith(RobolectricTestRunner.class)
public class MyToolAdapterTest {

    /**
     * Creates a holder with view type 0 for the given position in a plain FrameLayout parent, then
     * binds that position into it.
     */
    private MyToolAdapter.ToolViewHolder bind(MyToolAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MyToolAdapter.ToolViewHolder holder = (MyToolAdapter.ToolViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aTappedIconNamesItsToolAndOnlyTheCleanAndArrangeToolsCarryABadge() {
        // With clean tools marked free and fast arrange not, tool 5 gets the "限免" badge, tool 6
        // gets "会员", and tool 1 gets none.
        SettingsStore.getInstance().configCache.put(SettingKey.IS_CLEAN_TOOLS_FREE, true);
        SettingsStore.getInstance().configCache.put(SettingKey.IS_FAST_ARRANGE_FREE, false);
        PublishSubject<Integer> taps = PublishSubject.create();
        TestObserver<Integer> tapped = taps.test();
        MyToolAdapter adapter = new MyToolAdapter((io.reactivex.subjects.Subject) taps);
        adapter.setTools(Arrays.asList(new MyToolAdapter.MyTool(1, R.drawable.bg_black_button_round_corner_15, R.string.tools_free_disk),
                new MyToolAdapter.MyTool(5, R.drawable.bg_black_button_round_corner_15, R.string.clean_tools),
                new MyToolAdapter.MyTool(6, R.drawable.bg_black_button_round_corner_15, R.string.fast_arrange)));

        MyToolAdapter.ToolViewHolder disk = bind(adapter, 0);
        MyToolAdapter.ToolViewHolder clean = bind(adapter, 1);
        MyToolAdapter.ToolViewHolder arrange = bind(adapter, 2);
        // Only the clean tool's icon is clicked. assertValues(5) therefore also shows that binding
        // alone emits nothing.
        clean.getIconView().performClick();

        tapped.assertValues(5);
        // The title is the clean_tools string resource as resolved in the test's default locale.
        assertEquals("Clean tools", clean.getTitleView().getText().toString());
        assertEquals(View.GONE, disk.getBadgeView().getVisibility());
        assertEquals("限免", clean.getBadgeView().getText().toString());
        assertEquals("会员", arrange.getBadgeView().getText().toString());
    }
}

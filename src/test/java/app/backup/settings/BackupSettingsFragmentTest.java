/*
 * Hosts BackupSettingsFragment in a bare AppCompatActivity. It checks that the ViewPager uses the
 * fragment's pagerAdapter and that the tab strip has one tab per page.
 */
package app.backup.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.ResourceIds;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupSettingsFragmentTest {

    @Test
    public void opensWithTheTabStripFollowingItsPages() {
        // setup takes the activity through create, start and resume, so the fragment added next
        // gets its view at once.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container takes the ID the transaction below replaces into.
        container.setId(ResourceIds.container);
        activity.setContentView(container);
        BackupSettingsFragment fragment = new BackupSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(ResourceIds.container, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = fragment.requireView().findViewById(ResourceIds.content);
        TabLayout tabs = fragment.requireView().findViewById(ResourceIds.function_tab);
        assertSame(fragment.pagerAdapter, pager.getAdapter());
        // A tab count equal to the page count shows the tabs were built from the pager's pages.
        assertEquals(fragment.getPages().size(), tabs.getTabCount());
    }
}

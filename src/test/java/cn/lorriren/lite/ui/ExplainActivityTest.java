/*
 * Tests the explain guide screen. Opening it alone must mark the guide as shown in the settings
 * cache. Its banner must hold two pages, with the first showing the expected text. Its button must
 * close the screen with RESULT_OK.
 */
package cn.lorriren.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import com.ms.banner.Banner;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class ExplainActivityTest {
    @After
    public void forget() {
        // The flag lives in the shared settings cache, so it is set back to false after each test.
        SettingsStore.getInstance().configCache.put(SettingKey.HAS_SHOW_EXPLAIN_PAGE, false);
    }

    @Test
    public void theGuideIsMarkedShownAndItsButtonConfirmsIt() {
        ExplainActivity activity = Robolectric.buildActivity(ExplainActivity.class).setup().get();

        // Only building the screen has run at this point, so the flag must be set on opening, not
        // on the button.
        assertEquals(Boolean.TRUE, SettingsStore.getInstance().configCache.get(SettingKey.HAS_SHOW_EXPLAIN_PAGE));
        // The pages are read from the banner's first child, which is its ViewPager.
        ViewPager pages = (ViewPager) ((Banner) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Laying out the pager makes it create its page views; before that, getChildAt(0) has
        // nothing to read.
        pages.measure(0, 0);
        pages.layout(0, 0, 480, 800);
        assertEquals("海量照片，智能分类",
                ((TextView) pages.getChildAt(0).findViewById(R.id.explain_text)).getText().toString());

        activity.findViewById(R.id.button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

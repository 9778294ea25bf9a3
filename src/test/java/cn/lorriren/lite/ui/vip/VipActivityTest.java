/*
 * Checks that the membership page, started from the intent the navigator builds, shows one tab per
 * level returned by the local API server and the first tab's price. The server is primed with the
 * same two-level price reply several times, and the page is built from the captured intent. The
 * test waits first for the pager's pages, then for the first page's card list, before laying that
 * list out and reading the price.
 */
package cn.lorriren.lite.ui.vip;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.misc.Navigator;
import app.network.api.LocalApiServer;
import app.space.di.ServiceLocator;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

/** The membership page opened through the navigator shows a tab a level with its prices from the server. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theMemberPageShowsTheLevelsTabsAndTheChosenTabsPrices() throws Exception {
        // Two levels, each with one price; the first has origin price 8 and current price 6, and
        // the page is expected to show the current one.
        String prices = "{\"code\":0,\"data\":["
                + "{\"type\":\"basic\",\"vip_level\":1,\"title\":\"Basic\",\"description\":\"<b>More space</b>\","
                + "\"prices\":[{\"product_id\":\"m1\",\"name\":\"One month\",\"origin_price\":\"8\",\"current_price\":\"6\"}],"
                + "\"vip_action\":{\"name\":\"Buy\",\"action\":\"pay\"}},"
                + "{\"type\":\"senior\",\"vip_level\":2,\"title\":\"Senior\",\"description\":\"\","
                + "\"prices\":[{\"product_id\":\"y2\",\"name\":\"One year\",\"origin_price\":\"200\",\"current_price\":\"150\"}],"
                + "\"vip_action\":{\"name\":\"Buy\",\"action\":\"pay\"}}]}";
        // Six identical replies, so each request the page makes during the test, up to six, gets
        // the price list; any that are unused stay queued.
        for (int i = 0; i < 6; i++) {
            api.server.enqueue(new MockResponse().setBody(prices));
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openVip(from, "mine", 0, 0, "banner", "7", "vip");
        // Captured from the shadow rather than started for real, so the page is built from exactly
        // the navigator's extras.
        Intent opened = shadowOf(from).getNextStartedActivity();

        VipActivity activity = Robolectric.buildActivity(VipActivity.class, opened).setup().get();
        ViewPager pager = activity.findViewById(R.id.vip_content);
        // Waits until the adapter is set and at least one page view is attached, so getChildAt(0)
        // below is not null.
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);

        assertEquals(2, pager.getAdapter().getCount());
        // The tab title is the level title padded with three spaces on each side.
        assertEquals("   Basic   ", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView cards = pager.getChildAt(0).findViewById(R.id.pay_card_recycler);
        // The first tab's card list fills after the pager does, so it is awaited on its own.
        await(() -> cards.getAdapter().getItemCount() == 1);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 600);
        assertEquals("6", ((TextView) cards.getChildAt(0).findViewById(R.id.pay_card_price)).getText().toString());
        // The page is still open after loading and was not finished along the way.
        assertFalse(activity.isFinishing());
    }
}

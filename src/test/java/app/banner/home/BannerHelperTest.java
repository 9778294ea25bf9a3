/*
 * Tests the home banner helper. Banner entries go into setupBanner while the test records what the
 * helper's shared visibility subject emits. The banner's visibility is then bound onto a root and
 * a status view, a page is clicked to check the link of the started activity, and the close button
 * is clicked to check the record left in the frequency store. The second test runs setupBanner
 * twice with one list on one banner view and counts the pages. Each test first clears the shared
 * frequency store, so records from an earlier run cannot change which banners show.
 */
package app.banner.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.frequency.FrequencyStore;
import app.misc.Navigator;
import app.reminder.bubble.Banner2;
import app.space.ui2.SpaceNavigatorProxy;

import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import multidex.AppContextKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {
    @Test
    public void homeBannersShowByPriorityOpenTheirLinkAndStayClosed() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextKt.setAppContext(app);
        // The frequency store is shared app-wide, so it is emptied before any banner is set up.
        FrequencyStore.INSTANCE.getStore().clear();
        // The navigator delegate lets a page click start an activity, which the intent check
        // further down depends on.
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE);
        List<Boolean> visible = new ArrayList<>();
        // The test subscribes before setupBanner, so every emission made during setup lands in the
        // list.
        BannerHelper.getVisibilitySubject().subscribe(visible::add);
        ImageView close = new ImageView(app);
        Banner bannerView = new Banner(app);
        BannerHelper.INSTANCE.setupBanner(close, bannerView, app, Arrays.asList(
                new Banner2(1, "later", 2, 3, "", "lorriren://later"),
                new Banner2(2, "first", 1, -1, "", "lorriren://first")));
        // With these two entries, setup emits true twice before anything is bound or clicked.
        assertEquals(Arrays.asList(true, true), visible);

        ConstraintLayout root = new ConstraintLayout(app);
        View fakeStatus = new View(app);
        BannerHelper.INSTANCE.bindVisibility(bannerView, root, fakeStatus, true);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.GONE, fakeStatus.getVisibility());
        // The banner's first child is its ViewPager, and instantiating position 0 yields the view
        // of the page shown first.
        ViewPager pager = (ViewPager) bannerView.getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("lorriren://first"), opened.getData());

        // The close button closes the page shown (the first by priority) for good.
        close.performClick();
        assertEquals(Boolean.FALSE, visible.get(visible.size() - 1));
        // The closed banner's id, 2, is stored with Integer.MAX_VALUE as its record.
        assertEquals(Integer.valueOf(Integer.MAX_VALUE), FrequencyStore.INSTANCE.load().getBannerRecords().get(2));
    }

    @Test
    public void aRecreatedHomeScreenShowsEachBannerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextKt.setAppContext(app);
        FrequencyStore.INSTANCE.getStore().clear();
        Banner bannerView = new Banner(app);
        List<Banner2> banners = Arrays.asList(new Banner2(3, "only", 1, -1, "", "lorriren://only"));
        BannerHelper.INSTANCE.setupBanner(new ImageView(app), bannerView, app, banners);
        // A second setup on the same banner view acts as a recreated home screen. The pager still
        // holds one page, not two.
        BannerHelper.INSTANCE.setupBanner(new ImageView(app), bannerView, app, banners);
        assertEquals(1, ((ViewPager) bannerView.getChildAt(0)).getAdapter().getCount());
    }
}

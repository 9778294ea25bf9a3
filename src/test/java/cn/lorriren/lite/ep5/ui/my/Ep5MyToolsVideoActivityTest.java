/*
 * Checks the photo-movie tools page against an EffectServer that holds two mv templates in two
 * categories. A profile is stored first, the page is opened from the intent that
 * Navigator.openMyToolsVideo starts, and the test polls until the pager has two tabs, one per
 * category, titled in server order. Tapping the first template of the shown tab must start
 * TemplatePreviewActivity with that template first in its list extra. The page is then torn down
 * inside the test.
 */
package cn.lorriren.lite.ep5.ui.my;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.entity.UserProfileManager;
import app.effect.SynoRioTemplate;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.movie.repo.EffectServer;
import app.space.SpaceContext;
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The mine tab's photo-movie tools page, opened through the navigator: one tab a template category of the effect server, a tapped template opening its preview. */
@RunWith(RobolectricTestRunner.class)
public class Ep5MyToolsVideoActivityTest {
    private EffectServer effects;

    @After
    public void stop() throws Exception {
        effects.stop();
    }

    @Test
    public void showsOneTabACategoryAndATappedTemplateOpensItsPreview() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The page opens with a stored profile of id 1.
        UserProfileManager.updateProfile(new Profile(1L));
        effects = EffectServer.start()
                .template("mv", "Travel", "t1", "Spring", "{}")
                .template("mv", "Family", "t2", "Summer", "{}");

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openMyToolsVideo(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        ActivityController<Ep5MyToolsVideoActivity> page =
                Robolectric.buildActivity(Ep5MyToolsVideoActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        ViewPager pager = page.get().findViewById(R.id.make_video_content);
        // At most 200 rounds of 50 ms of looper time plus a 20 ms sleep, ending once the adapter
        // exists and has two pages; the null check covers the time before the adapter is set.
        for (int i = 0; i < 200 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(page.get().getString(R.string.preview_icon_photo_movie), page.get().getTitle().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Travel", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Family", pager.getAdapter().getPageTitle(1).toString());
        // findViewById returns the first matching list among the pager's pages, and its first
        // template is expected to be t1.
        RecyclerView templates = pager.findViewById(R.id.rc_tab_make_video);
        await(() -> templates.getChildCount() > 0);
        templates.getChildAt(0).performClick();
        Intent preview = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(TemplatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the template list as a parcelable extra, and its first entry is the
        // tapped template.
        assertEquals("t1", ((SynoRioTemplate) preview.getParcelableArrayListExtra("photo_movie_template_list").get(0)).getTemplateId());
        // The page is destroyed here because stop only stops the server.
        page.pause().stop().destroy();
    }
}

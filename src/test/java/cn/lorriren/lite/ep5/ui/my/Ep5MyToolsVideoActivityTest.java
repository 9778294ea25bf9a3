package cn.lorriren.lite.ep5.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.entity.UserProfileManager;
import app.cache.MovieEngineHolder;
import app.cache.Registry;
import app.effect.CategoryTemplate;
import app.effect.MovieTemplateRepository;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.space.SpaceContext;
import cn.lorriren.user.domain.entity.Profile;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The mine tab's photo-movie tools page, opened through the navigator: one tab a template category of the effect platform. */
@RunWith(RobolectricTestRunner.class)
public class Ep5MyToolsVideoActivityTest {
    private Registry real;

    @After
    public void restore() {
        if (real != null) {
            Registry.RegistryHolder.INSTANCE.setRegistry(real);
        }
    }

    @Test
    public void showsOneTabACategory() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        UserProfileManager.updateProfile(new Profile(1L));
        // The effect platform's categories, as its server would list them.
        List<CategoryTemplate> categories = Arrays.asList(
                new CategoryTemplate("Travel", Collections.emptyList()), new CategoryTemplate("Family", Collections.emptyList()));
        real = MovieEngineHolder.INSTANCE.getRegistry();
        MovieTemplateRepository server = (MovieTemplateRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MovieTemplateRepository.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadPhotoList")) {
                        return categories;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        Registry.RegistryHolder.INSTANCE.setRegistry((Registry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Registry.class}, (proxy, method, args) ->
                        method.getName().equals("getMovieTemplateRepository") ? server : method.invoke(real, args)));

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openMyToolsVideo(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        ActivityController<Ep5MyToolsVideoActivity> page =
                Robolectric.buildActivity(Ep5MyToolsVideoActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        ViewPager pager = page.get().findViewById(R.id.make_video_content);
        for (int i = 0; i < 200 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(page.get().getString(R.string.preview_icon_photo_movie), page.get().getTitle().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Travel", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Family", pager.getAdapter().getPageTitle(1).toString());
        page.pause().stop().destroy();
    }
}

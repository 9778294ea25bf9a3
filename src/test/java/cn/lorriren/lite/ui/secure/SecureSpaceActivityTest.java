/*
 * Checks the secure space as the navigator opens it from the album. A proxy SpaceNavigator keeps
 * the unlock action passed to openSecretPassword. The test starts the activity from the intent
 * that openSecure recorded and checks that the content stays invisible until that action runs.
 * After the unlock it expects a SecureFragment with two tabs, and after teardown it expects the
 * privacy session to have ended.
 */
package cn.lorriren.lite.ui.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.entity.UserProfileManager;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.moment.ui3.SpaceFragmentFactory;
import app.privacy.PrivacySessionManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import app.util2.CommonUtils;
import cn.lorriren.user.domain.entity.Profile;
import kotlin.jvm.functions.Function0;
import s.b.n.m1.secure.SecureFragment;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The secure space, as the album tab opens it: hidden until the password unlocks it, then its photo and album tabs. */
@RunWith(RobolectricTestRunner.class)
public class SecureSpaceActivityTest {
    /**
     * The action passed as the second argument of each openSecretPassword call. Running it stands
     * for typing the right password.
     */
    private final List<Function0<?>> unlocks = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(7L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        // The password screen calls the unlock action back once the right password is typed.
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openSecretPassword")) unlocks.add((Function0<?>) args[1]);
                    return null;
                }));
    }

    /**
     * The delegate and photoComponentsFactory are static and the database is shared, so all three
     * are reset after each test.
     */
    @After
    public void forget() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void unlockShowsThePhotoAndAlbumTabs() {
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch the activity. It only records the intent, which the next
        // lines read and start by hand.
        Navigator.INSTANCE.openSecure(new SpaceContextWrapper(album, SpaceContext.mySpace()));
        Intent opened = shadowOf(album).getNextStartedActivity();
        ActivityController<SecureSpaceActivity> controller = Robolectric.buildActivity(SecureSpaceActivity.class, opened).setup();
        SecureSpaceActivity activity = controller.get();
        // Runs the posted work, including the request for the password.
        shadowOf(Looper.getMainLooper()).idle();

        View container = activity.findViewById(R.id.container);
        // The content is kept invisible until the unlock action has run.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertFalse(unlocks.isEmpty());

        // Runs the first recorded unlock action, then idles the looper so the posted fragment work
        // is done.
        unlocks.get(0).invoke();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, container.getVisibility());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof SecureFragment);
        ViewPager tabs = fragment.requireView().findViewById(R.id.content);
        // The pager is expected to hold exactly two pages, the photo tab and the album tab.
        assertEquals(2, tabs.getAdapter().getCount());

        // Destroying the page must also end the privacy session.
        controller.pause().stop().destroy();
        assertFalse(PrivacySessionManager.INSTANCE.getSessionStarted());
    }
}

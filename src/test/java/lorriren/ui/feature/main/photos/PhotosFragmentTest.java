package lorriren.ui.feature.main.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.Navigator;
import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.ui.feature.main.MainActivity;
import lorriren.ui.widget.notify.PinnedBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {
    private ActivityController<MainActivity> controller;
    private PhotosFragment fragment;

    /** Signs in a user who has seen the welcome guide: the photos tab is a signed-in user's. */
    @Before
    public void signIn() {
        AccountManager.getAppModel().login(1, "token-32", new Profile(32));
        AccountManager.getAccount().setWelcomeVersion(1);
    }

    /** Lets the main thread run what the screen's background loads posted back to it. */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the main screen through Navigator.openMain and picks its first tab, the photos, as a user would. */
    private void openTheTab() {
        Navigator.openMain(App.getInstance());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        idle();
        ((ViewGroup) controller.get().findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        idle();
        fragment = (PhotosFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PhotosFragment");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.getAppModel().logout();
    }

    @Test
    public void whileTheBackupIsOffThePinnedBarTurnsItOn() {
        SessionModel session = AccountManager.getSessionModel();
        session.setSyncEnable(false);
        openTheTab();

        PinnedBar bar = fragment.getView().findViewById(R.id.pinned_bar);
        assertTrue(bar.isBarShown());
        bar.findViewById(R.id.tv_action).performClick();
        idle();

        assertTrue(session.isSyncEnable());
        assertFalse(bar.isBarShown());
        assertEquals(controller.get().getString(R.string.library_pinnedBar_toast_sync_open), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens the main screen the way the program does, by signing in and calling Navigator.openMain,
 * then building the activity from the intent that call started. The tests cover tab switching and
 * the fragments it attaches, the remembered last tab, the top bar that follows the sync setting,
 * the one-time update dialog and the double back press. The controller is kept in a field so
 * tearDown can destroy whichever screen a test left open before logging out.
 */
package lorriren.ui.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.Navigator;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.UpdateModel;
import lorriren.model.data.AppUpdateInfo;
import lorriren.model.data.Profile;
import lorriren.ui.common.dialog.ConfirmDialog;
import lorriren.ui.feature.main.album.AlbumFragment;
import lorriren.ui.feature.main.mineassists.MineAssistFragment;
import lorriren.ui.feature.main.photos.PhotosFragment;
import lorriren.ui.widget.AppTabLayout;
import tc.lorriren.R;

/** The older main screen: opened as the program opens it, its tabs, and the rules it keeps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The screen the current test built, or null if it never opened one.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // The screen is destroyed before logout, while the session it was opened under still
            // exists.
            controller.pause().stop().destroy();
        }
        AccountManager.getAppModel().logout();
    }

    /** Lets the main thread run what the screen's background loads posted back to it. */
    private static void idle() {
        // Ten rounds of a 20 ms real sleep followed by 50 ms of looper time: the sleep gives
        // background threads time to post, and the idle runs what they posted plus any delayed
        // messages due in that window.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Signs a user in who has seen the welcome guide, and opens the screen through Navigator.openMain. */
    private MainActivity open() {
        AccountManager.getAppModel().login(1, "token", new Profile(9));
        // Welcome version 1 marks the guide as seen, so openMain goes straight to MainActivity, as
        // the assertion below checks.
        AccountManager.getAccount().setWelcomeVersion(1);
        Navigator.openMain(App.getInstance());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        idle();
        return controller.get();
    }

    private static View tab(MainActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(index);
    }

    @Test
    public void opensFromNavigatorAndShowsEachTabsFragment() {
        MainActivity activity = open();
        AppTabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(4, tabs.getChildCount()); // photos, albums, explore and the shared albums' tab of the manifest
        assertEquals("Photos", ((TextView) tab(activity, 0).findViewById(R.id.lib_text)).getText().toString());

        tab(activity, 1).performClick();
        idle();
        assertEquals(1, activity.getViewPager().getCurrentItem());
        // Selecting a tab moves the pager and attaches that tab's fragment under its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AlbumFragment") instanceof AlbumFragment);
        assertTrue(tab(activity, 1).isSelected());

        tab(activity, 2).performClick();
        idle();
        assertTrue(activity.isExploreTabSelected());
        // The explore tab holds a MineAssistFragment under the ExploreFragment tag, and the photos
        // fragment stays attached after the screen moves away from it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ExploreFragment") instanceof MineAssistFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PhotosFragment") instanceof PhotosFragment);
    }

    @Test
    public void theLastTabIsRememberedForTheNextStart() {
        tab(open(), 1).performClick();
        SessionModel session = AccountManager.getSessionModel();
        // The tab index reaches the session model at the tap, before the screen is destroyed.
        assertEquals(1, session.getLastTab());
        controller.pause().stop().destroy();

        // A bare intent with no extras, so the selected tab can only come from the session model.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        idle();
        assertEquals(1, controller.get().getViewPager().getCurrentItem());
        assertTrue(tab(controller.get(), 1).isSelected());
    }

    @Test
    public void theTopBarShowsWhileBackupIsOff() {
        AccountManager.getAppModel().login(1, "token", new Profile(9));
        // open logs the same user in again, and the sync setting made here is still expected to
        // hold after it.
        AccountManager.getSessionModel().setSyncEnable(false);
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());

        // Changing the setting while the screen is open is expected to hide the bar without
        // reopening the screen.
        AccountManager.getSessionModel().setSyncEnable(true);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.top_bar).getVisibility());
    }

    @Test
    public void anUpdateWithALinkIsOfferedOnce() {
        AppModel appModel = AccountManager.getAppModel();
        appModel.setBooleanProperty(AppModel.Property.ShowUpdateDialog, true);
        UpdateModel updates = (UpdateModel) App.getInstance().getBean("update_model");
        // An update with a download link, which the screen is expected to offer in a
        // ConfirmDialog.
        updates.setAppUpdateInfo(new AppUpdateInfo("Version 2", "Faster albums", "https://example.invalid/app.apk", 0));
        try {
            MainActivity activity = open();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ConfirmDialog);
            assertTrue(dialog.isShowing());
            // Showing the dialog clears the flag, which is what keeps a later resume from showing
            // it again.
            assertFalse(appModel.getBooleanProperty(AppModel.Property.ShowUpdateDialog));
            dialog.dismiss();

            controller.pause().resume();
            idle();
            // The latest dialog is still the dismissed one, so the resume showed no new dialog.
            assertTrue(ShadowDialog.getLatestDialog() == dialog);
        } finally {
            // The update info sits on a shared bean, so it is cleared even when an assertion
            // fails.
            updates.setAppUpdateInfo(null);
        }
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity activity = open();
        // The first press only shows the quit toast; a second press made straight after finishes
        // the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.android_toast_willQuit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

package cn.lorriren.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

import account.entity.CarrierProtocol;
import account.entity.UserProfileManager;
import app.home.MainTabPresenter;
import app.prefs2.SettingsStore;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.lite.ui.auth.AuthActivity;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** The program's start: the manifest's application, then the launcher walking its start-up steps and showing its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void forget() {
        ShadowChoreographer.setPaused(false);
        BaseActivity.lifecycleListener = null; // the start's guard stays with this test's application
    }

    @Test
    public void theStartAsksForTheAgreementThenShowsTheTabsAndATabSwitchShowsItsPage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), lorriren.App.getInstance()); // the older screens' application
        SettingsStore settings = SettingsStore.getInstance();
        // a user who signed in and verified before
        settings.setAccessToken("token");
        settings.setRealNameVerify(true);
        settings.setPrivacyConfirmed(false); // the store outlives a test: not yet agreed
        UserProfileManager.updateProfile(new Profile(1L));
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StandardDialog);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(0, tabs.getTabCount()); // the start waits for the agreement
        ((StandardDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settings.isPrivacyConfirmed());

        waitFor(() -> tabs.getTabCount() == 5);
        assertFalse(TextUtils.isEmpty(settings.getDeviceId())); // the usage log registered the device
        assertEquals("照片", title(tabs, 0));
        assertEquals("我的", title(tabs, 4));
        MainTabPresenter presenter = (MainTabPresenter) home.getPresenter();
        waitFor(() -> presenter.getPhotoFragment().isVisible());
        assertTrue(presenter.getPhotoFragment().isVisible());

        tabs.getTabAt(4).select();
        waitFor(() -> presenter.getMineFragment().isVisible());
        assertTrue(presenter.getMineFragment().isVisible());
        assertFalse(presenter.getPhotoFragment().isVisible());
    }

    @Test
    public void signedOutTheStartOpensTheSignInPageWithNoCarrierLoginAndGoesOnWhenItReturns() throws Exception {
        SettingsStore settings = SettingsStore.getInstance();
        settings.setDeviceId("7"); // a registered device, nobody signed in
        settings.setAccessToken(""); // the store outlives a test: no sign-in left from another
        settings.setPrivacyConfirmed(true);
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<Intent> started = new ArrayList<>(); // what else starts before (e.g. the first test's pages) is passed over
        waitFor(() -> {
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.stream().anyMatch(AppStartTest::isSignIn);
        });
        Intent signIn = started.stream().filter(AppStartTest::isSignIn).findFirst()
                .orElseThrow(() -> new AssertionError("no sign-in page started: " + started));
        assertEquals("one_key", signIn.getStringExtra("auth_page"));
        CarrierProtocol carrier = signIn.getParcelableExtra("platform_mobile");
        assertEquals("", carrier.getMobile()); // the device offers no carrier's one-tap sign-in
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(0, tabs.getTabCount()); // the start waits for the sign-in

        settings.setAccessToken("token"); // what a sign-in stores before its page returns OK
        settings.setRealNameVerify(true);
        UserProfileManager.updateProfile(new Profile(1L));
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals(5, tabs.getTabCount()); // the start went on to the main page
    }

    private static boolean isSignIn(Intent intent) {
        return intent.getComponent() != null && AuthActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    private static String title(TabLayout tabs, int index) {
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Runs the main looper in 50 ms steps (frames are paused) until done, for at most 75 s. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

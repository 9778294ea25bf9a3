package cn.lorriren.lite.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import account.entity.UserProfileManager;
import app.deeplink.HandlerRegistry;
import app.prefs2.SettingsStore;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.ui.TransmissionMgrActivity;
import cn.lorriren.lite.ui.profile.AccountManageActivity;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.presentation.ui.datastatus.TransmittingService;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** Links of the program's scheme with no host (lorriren:///path), after the start: Android hands them to this router alone, which opens what their path names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkStartTest {
    @After
    public void forget() {
        ShadowChoreographer.setPaused(false);
        BaseActivity.lifecycleListener = null; // the start's guard stays with this test's application
    }

    @Test
    public void aTapOnTheTransfersNotificationOpensTheTransfers() throws Exception {
        start();
        TransmittingService service = Robolectric.buildService(TransmittingService.class).create().get();
        service.getContentIntent().send();

        DeepLinkActivity link = route(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(TransmissionMgrActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkIsRoutedByItsPath() throws Exception {
        start();
        DeepLinkActivity link = route(new Intent(Intent.ACTION_VIEW, Uri.parse("lorriren:///account_manage")));

        assertEquals(AccountManageActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts as a user who signed in with a number before, until the tabs show and the links are registered. */
    private static void start() throws Exception {
        SettingsStore settings = SettingsStore.getInstance();
        settings.setAccessToken("token");
        settings.setRealNameVerify(true);
        settings.setPrivacyConfirmed(true);
        Profile profile = new Profile(1L);
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        ShadowChoreographer.setPaused(true);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 5 && HandlerRegistry.handlers.containsKey("/transmitting"));
    }

    /** Opens the screen that Android finds for a link: the one activity whose filter claims it. */
    private static DeepLinkActivity route(Intent link) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        assertEquals(DeepLinkActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
    }

    /** Runs the main looper in 50 ms steps (frames are paused) until done, for at most 75 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}

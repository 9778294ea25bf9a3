/*
 * Hosts MyFragment for the user's own space in a bare FragmentActivity and drives it with clicks.
 * It checks the debug flag in SettingsStore, the activities started (as Robolectric's shadow
 * records them) and the text views. Each test first sets the shared singletons the tab uses: the
 * app context holder and the SpaceNavigatorProxy delegate. reset() puts the profile, the debug
 * flag, the delegate and the ServiceLocator database back afterwards. The LocalApiServer rule
 * answers the app's API calls with queued responses.
 */
package app.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.misc.Navigator;
import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.lite.ui.TransmissionMgrActivity;
import cn.lorriren.lite.ui.profile.OtherSettingsActivity;
import cn.lorriren.lite.ui.backup.BackupSettingsActivity;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/**
 * The "my" tab: ten taps on the bottom of the page switch debug mode on and show the debug row;
 * the other-settings row opens the settings screen through the navigator; a tap on the transmission
 * card opens the transmission manager; the backup row opens the backup settings; the user's own profile, as the start
 * syncs it from the server, shows its member level and quota.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Gives each test a mock web server; responses enqueued on api.server are used in order.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * Undoes every global change a test here can make, so the next test does not inherit a
     * profile, debug mode or navigator.
     */
    @After
    public void reset() {
        SettingsStore.getInstance().clearProfile();
        SettingsStore.getInstance().setDebugMode(false);
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void tenTapsTurnDebugModeOnAndOtherSettingsOpens() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The fragment navigates through this proxy. With Navigator as the delegate, taps start
        // real intents that the activity's shadow records.
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MyFragment fragment = new MyFragment();
        fragment.setSpaceContext(SpaceContext.mySpace());
        // commitNow attaches the fragment synchronously, and idling the looper then runs any work
        // it posted while its views were set up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View bottom = fragment.requireView().findViewById(R.id.bottom_layout);
        // Ten taps on bottom_layout turn debug mode on, both in the stored setting and in the now
        // visible debug row.
        for (int i = 0; i < 10; i++) {
            bottom.performClick();
        }
        assertEquals(true, SettingsStore.getInstance().isDebugMode());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.debug).getVisibility());

        fragment.requireView().findViewById(R.id.other_settings).performClick();
        // getNextStartedActivity takes the oldest start not yet read, which here is the one the
        // other-settings row triggered.
        assertEquals(OtherSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Takes the activity through pause, stop and destroy so the fragment's lifecycle ends
        // inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void transmissionCardOpensTransmissionManager() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MyFragment fragment = new MyFragment();
        fragment.setSpaceContext(SpaceContext.mySpace());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // card_data_status is the transmission card, and its click starts the transmission
        // manager.
        fragment.requireView().findViewById(R.id.card_data_status).performClick();
        assertEquals(TransmissionMgrActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBackupRowOpensTheBackupSettings() {
        MyFragment fragment = open();
        fragment.requireView().findViewById(R.id.backup_settings).performClick();
        assertEquals(BackupSettingsActivity.class.getName(),
                shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnProfileShowsItsMemberLevelAndQuota() throws Exception {
        // quota 2147483648 bytes is 2.00GB and usage 1073741824 bytes is 1024 * 1048576, shown as
        // 1024.00MB. vip_level 2 maps to the member label checked below.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":1,\"name\":\"Ann\","
                + "\"quota\":2147483648,\"usage\":1073741824,\"vip_level\":2,\"member_till\":1700000000}}"));
        // blockingFirst waits for the first profile emission, so the server's answer has been
        // fetched before the fragment opens.
        ServiceLocator.getInstance().getProfile().observeProfile().blockingFirst(); // the start's profile sync

        // takeRequest returns the first request the server received, which must be the own-profile
        // fetch.
        assertEquals("/sf/3/v4/GetUserSelfProfile", api.server.takeRequest().getPath());
        MyFragment fragment = open();
        assertEquals("高级会员", ((TextView) fragment.requireView().findViewById(R.id.member_info)).getText().toString());
        assertEquals("1024.00MB / 2.00GB",
                ((TextView) fragment.requireView().findViewById(R.id.tv_personal_usage_total)).getText().toString());
    }

    /** The tab as the home screen shows it, for the user's own space. */
    private static MyFragment open() {
        // Sets the same globals the first two tests set inline, but keeps no controller, so the
        // activity is left running.
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        fragment.setSpaceContext(SpaceContext.mySpace());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}

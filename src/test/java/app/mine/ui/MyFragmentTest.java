package app.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.misc.Navigator;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.lite.ui.TransmissionMgrActivity;
import cn.lorriren.lite.ui.profile.OtherSettingsActivity;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/**
 * The "my" tab: ten taps on the bottom of the page switch debug mode on and show the debug row;
 * the other-settings row opens the settings screen through the navigator; a tap on the transmission
 * card opens the transmission manager.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @After
    public void reset() {
        SettingsStore.getInstance().setDebugMode(false);
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void tenTapsTurnDebugModeOnAndOtherSettingsOpens() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MyFragment fragment = new MyFragment();
        fragment.setSpaceContext(SpaceContext.mySpace());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View bottom = fragment.requireView().findViewById(R.id.bottom_layout);
        for (int i = 0; i < 10; i++) {
            bottom.performClick();
        }
        assertEquals(true, SettingsStore.getInstance().isDebugMode());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.debug).getVisibility());

        fragment.requireView().findViewById(R.id.other_settings).performClick();
        assertEquals(OtherSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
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

        fragment.requireView().findViewById(R.id.card_data_status).performClick();
        assertEquals(TransmissionMgrActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}

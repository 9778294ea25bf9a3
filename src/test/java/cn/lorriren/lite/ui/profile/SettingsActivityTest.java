/*
 * Drives the real settings activity with the app navigator set as the space navigator delegate. It
 * checks the effect of two kinds of tap: the store's debug flag and the next started activity. The
 * After method turns debug mode off and drops the delegate and database, since these live in
 * singletons that later tests share.
 */
package cn.lorriren.lite.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.misc.Navigator;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigatorProxy;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/**
 * The settings screen: ten quick taps on its bottom turn the feedback (debug) mode on and show the
 * debug row; the other-settings row opens that screen through the navigator.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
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
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        // Runs work the screen posted during setup, so the taps below reach a fully set-up screen.
        shadowOf(Looper.getMainLooper()).idle();

        View bottom = activity.findViewById(R.id.bottom_layout);
        // Ten clicks in a row with no time passing between them meet the quick-tap count.
        for (int i = 0; i < 10; i++) {
            bottom.performClick();
        }
        assertEquals(true, SettingsStore.getInstance().isDebugMode());
        // The debug row is visible right after the taps, without another looper idle.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.debug).getVisibility());

        activity.findViewById(R.id.other_settings).performClick();
        // Robolectric records the started intent instead of launching it, so the component's class
        // name shows which screen was opened.
        assertEquals(OtherSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Ends the activity's lifecycle before the After method resets the shared state.
        controller.pause().stop().destroy();
    }
}

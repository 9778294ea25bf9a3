/*
 * Turns debug mode on and opens the debug entry screen with the intent the navigator starts from a
 * plain activity. It checks that the entries are visible, and that clicking the log switch both
 * stores the verbose-log setting and turns verbose logging on. Debug mode, the stored setting and
 * the logger flag are shared static state, so the @After method resets all three.
 */
package cn.lorriren.lite.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.home.ResourceIds;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.info.AppInfoHolder;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.space.SpaceContext;
import app.util3.Logger2;
import android.app.Activity;
import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;

/** The debug entry: in debug mode its rows show, and the log switch is both stored and applied. */
@RunWith(RobolectricTestRunner.class)
public class DebugEntryActivityTest {
    @After
    public void reset() {
        SettingsStore.getInstance().setDebugMode(false);
        SettingsStore.getInstance().configCache.remove(SettingKey.ENABLE_LOG_V);
        Logger2.verboseEnabled = false;
    }

    @Test
    public void inDebugModeTheLogSwitchIsStoredAndApplied() {
        SettingsStore.getInstance().setDebugMode(true);
        // App info must be in place before the screen is built, as at start-up.
        AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("1128", "album", "album")); // as App.onCreate does
        // Opened as the mine page's debug row opens it: through the navigator, in the user's own space.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openDebugEntry(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        // The intent the navigator started is read back from the shadow and used to build the real
        // screen, so the navigator's extras are exercised too.
        Intent opened = shadowOf(mine).getNextStartedActivity();
        ActivityController<DebugEntryActivity> controller = Robolectric.buildActivity(DebugEntryActivity.class, opened).setup();
        DebugEntryActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.debugEntries).getVisibility());
        SwitchCompat logSwitch = activity.findViewById(ResourceIds.debug_log_switch);
        logSwitch.performClick();

        assertTrue(SettingsStore.getInstance().configCache.getBoolean(SettingKey.ENABLE_LOG_V));
        assertTrue(Logger2.verboseEnabled);
        // The screen's lifecycle is ended here, before the @After reset runs.
        controller.pause().stop().destroy();
    }
}

/*
 * Checks the general settings page reached from the settings page. Its switches are stored in the
 * app and session models, and the camera shortcut is stored only after a dialog is confirmed. The
 * download-all row depends on cloud-only media and on Wi-Fi. Every test opens the page with
 * open(). The After method turns the three switches back off and deletes the cloud record one test
 * adds, so tests do not see each other's state.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel2;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import tc.lorriren.R;

/** The settings page's "other settings" row opens the general settings, whose switches are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class OtherSettingActivityTest {

    @After
    public void reset() {
        AccountManager.getAppModel().setBooleanProperty(AppModel.Property.CameraShortcut, false);
        AccountManager.getAppModel().setBooleanProperty(AppModel.Property.ScreenshotShortcut, false);
        ((SessionModel2) AccountManager.getSessionModel()).setStreamSuggestionEnabled(false);
        ((LibModel) ServiceLocator.getInstance().getBean("session_lib_model"))
                .deleteCloudMediaSync(Collections.singletonList(9200301L));
    }

    /**
     * Signs in, builds the settings page, taps its other-setting row, checks the started intent's
     * target, and builds the page from that exact intent. Each call makes a new page that reads
     * stored state afresh.
     */
    private static OtherSettingActivity open() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.other_setting_item).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(OtherSettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OtherSettingActivity.class, started).setup().get();
    }

    private static CompoundButton switchOf(OtherSettingActivity page, int id) {
        ViewGroup row = page.findViewById(id);
        // The switch is taken as the row's last child, whatever number of children the row has.
        return (CompoundButton) row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void theSwitchesAreStoredAndShownAgain() {
        OtherSettingActivity page = open();
        // Only a non-empty version text is required, so no version value is pinned.
        assertFalse(((TextView) page.findViewById(R.id.current_version_text)).getText().toString().isEmpty());

        switchOf(page, R.id.stream_suggestion_switch).performClick();
        switchOf(page, R.id.screenshot_shortcut_switch).performClick();

        assertTrue(((SessionModel2) AccountManager.getSessionModel()).isStreamSuggestionEnabled());
        assertTrue(AccountManager.getAppModel().getBooleanProperty(AppModel.Property.ScreenshotShortcut));
        // A new page shows the stored values, not the first page's in-memory switch states.
        OtherSettingActivity again = open();
        assertTrue(switchOf(again, R.id.stream_suggestion_switch).isChecked());
        assertTrue(switchOf(again, R.id.screenshot_shortcut_switch).isChecked());
    }

    @Test
    public void theCameraShortcutIsKeptOnlyOnceTheUserAgreesToOpenTheSystemPage() {
        OtherSettingActivity page = open();
        switchOf(page, R.id.camera_shortcut_switch).performClick();
        // Running the looper shows the dialog, and the flag stays false while the dialog is
        // unanswered.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager.getAppModel().getBooleanProperty(AppModel.Property.CameraShortcut));

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AccountManager.getAppModel().getBooleanProperty(AppModel.Property.CameraShortcut));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void downloadAllWaitsForCloudOnlyMediaAndForWifi() throws Exception {
        OtherSettingActivity page = open();
        // With no cloud-only media, the row becomes disabled once the background count ends.
        waitFor(() -> !page.findViewById(R.id.alter_item_download_all).isEnabled());
        assertFalse(page.findViewById(R.id.alter_item_download_all).isEnabled());

        ((LibModel) ServiceLocator.getInstance().getBean("session_lib_model")).saveCloudMediaListSync(Collections.singletonList(
                new CloudMedia(9200301L, 1, "md5-only-in-the-cloud", Media.FORMAT_JPG, 300, 1, null, 1, 0, 0, null, 0,
                        "token", 80, 0, false, 0, 0, 0)));
        // A new page runs the count again, now with the added record.
        OtherSettingActivity again = open();
        waitFor(() -> again.findViewById(R.id.alter_item_download_all).isEnabled());
        assertTrue(again.findViewById(R.id.alter_item_download_all).isEnabled());

        again.findViewById(R.id.alter_item_download_all).performClick();
        // In this test environment the click ends in the no-Wi-Fi toast, not a download.
        assertEquals("非wifi环境，请链接wifi后重试", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper in bounded steps while the count runs in the background, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // This is the same loop as in LocalBackupDoneActivityTest. It runs 200 rounds of 50 ms of
        // looper time plus a 20 ms sleep, and returns quietly on timeout.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}

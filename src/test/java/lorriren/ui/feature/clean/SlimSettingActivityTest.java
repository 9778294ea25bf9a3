/*
 * Tests SlimSettingActivity, opened through Navigator with the application context and built from
 * the intent Navigator started. Each test logs in first, and afterwards auto slim,
 * slim-after-backup and sync are all turned off. With sync on, turning auto slim on shows its
 * options, and choosing after-backup stores that choice. With sync off, turning auto slim on asks
 * to turn backup on: refusing leaves everything off, and accepting turns on both auto slim and
 * sync. Turning auto slim off asks for confirmation: refusing puts the switch back, and confirming
 * hides the options.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lorriren.AccountManager;
import lorriren.Navigator;
import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.ui.widget.SwitchItemLayout;

@RunWith(RobolectricTestRunner.class)
public class SlimSettingActivityTest {
    private SessionModel session;

    @Before
    public void signIn() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        session = AccountManager.getSessionModel();
    }

    @After
    public void resetSettings() {
        session.setAutoSlimEnabled(false);
        session.setSlimAfterBackup(false);
        session.setSyncEnable(false);
    }

    private SlimSettingActivity open() {
        // Started from the application context, so the started intent is read from the
        // application's shadow, not from an activity's.
        Navigator.openSlimSettings(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SlimSettingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void turningAutoSlimOnShowsItsOptionsAndTheChosenOptionIsStored() {
        // Sync is on so that turning auto slim on brings up no backup dialog in this test.
        session.setSyncEnable(true);
        SlimSettingActivity activity = open();
        View options = activity.findViewById(R.id.auto_slim_option);
        // The options stay hidden while auto slim is off.
        assertEquals(View.GONE, options.getVisibility());

        SwitchItemLayout autoSlim = activity.findViewById(R.id.auto_slim_switcher_item);
        autoSlim.performClick();
        assertTrue(session.isAutoSlimEnabled());
        assertEquals(View.VISIBLE, options.getVisibility());

        activity.findViewById(R.id.after_backup_check_item).performClick();
        assertTrue(session.isSlimAfterBackup());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.after_backup_check).getVisibility());
        // The no-space check becomes INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_space_check).getVisibility());
    }

    @Test
    public void withoutBackupAutoSlimAsksToTurnBackupOnAndStaysOffWhenRefused() {
        SlimSettingActivity activity = open();
        SwitchItemLayout autoSlim = activity.findViewById(R.id.auto_slim_switcher_item);
        // The switch is taken by position as the row's second child.
        SwitchCompat switcher = (SwitchCompat) autoSlim.getChildAt(1);

        autoSlim.performClick();
        // After a refusal, the switch, auto slim and sync must all still be off.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(switcher.isChecked());
        assertFalse(session.isAutoSlimEnabled());
        assertFalse(session.isSyncEnable());

        // The second try must ask again, and this time it is accepted.
        autoSlim.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(switcher.isChecked());
        assertTrue(session.isAutoSlimEnabled());
        assertTrue(session.isSyncEnable());
    }

    @Test
    public void turningAutoSlimOffIsUndoneWhenNotConfirmed() {
        session.setSyncEnable(true);
        session.setAutoSlimEnabled(true);
        SlimSettingActivity activity = open();
        SwitchItemLayout autoSlim = activity.findViewById(R.id.auto_slim_switcher_item);

        autoSlim.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Refusing to turn off puts the switch back to checked and keeps the stored setting on.
        assertTrue(((SwitchCompat) autoSlim.getChildAt(1)).isChecked());
        assertTrue(session.isAutoSlimEnabled());

        autoSlim.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(session.isAutoSlimEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.auto_slim_option).getVisibility());
    }

    private static void press(int button) {
        // The latest dialog may be one closed earlier, so it must be showing before a button is
        // pressed. The looper is idled afterwards so work posted by the click has run.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}

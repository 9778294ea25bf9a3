/*
 * Robolectric tests of the backup settings page, run against the session model of a signed-in
 * profile. Each test logs in and seeds the sync flags before the activity is set up, so the
 * switches start from those values. Clicks on the SwitchItemLayout rows then write straight
 * through to the SessionModel, which the tests read back. Turning sync off goes through a
 * MaterialDialog, and its buttons are clicked after a looper idle has shown it.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.ui.widget.SwitchItemLayout;

@RunWith(RobolectricTestRunner.class)
public class BackupSettingActivityTest {

    @Test
    public void theSwitchesShowAndStoreTheBackupSettings() {
        // Logging in comes first, so AccountManager.getSessionModel returns the session whose
        // flags the page reads and writes.
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SessionModel session = AccountManager.getSessionModel();
        session.setSyncEnable(true);
        session.setSyncInMobileEnable(false);

        BackupSettingActivity activity = Robolectric.setupActivity(BackupSettingActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.backup_settings), toolbar.getTitle().toString());
        SwitchItemLayout sync = activity.findViewById(R.id.alter_item_sync_check);
        SwitchItemLayout mobile = activity.findViewById(R.id.alter_item_sync_in_mobile_check);
        // Each SwitchItemLayout is expected to hold its SwitchCompat as its second child, and the
        // checked states must match the flags seeded above.
        assertTrue(((SwitchCompat) sync.getChildAt(1)).isChecked());
        assertFalse(((SwitchCompat) mobile.getChildAt(1)).isChecked());

        // A click on the whole row toggles the switch and stores the new value at once, with no
        // looper idle.
        mobile.performClick();
        assertTrue(session.isSyncInMobileEnable());

        // The backup-folder row starts BackupDirActivity; Robolectric records the started intent
        // instead of launching it.
        activity.findViewById(R.id.alter_item_backup_dir).performClick();
        assertEquals(BackupDirActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningBackupOffAsksFirstAndKeepsItOnWhenRefused() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SessionModel session = AccountManager.getSessionModel();
        session.setSyncEnable(true);

        BackupSettingActivity activity = Robolectric.setupActivity(BackupSettingActivity.class);
        SwitchItemLayout sync = activity.findViewById(R.id.alter_item_sync_check);
        SwitchItemLayout mobile = activity.findViewById(R.id.alter_item_sync_in_mobile_check);

        // Switching sync off does not change it directly: it posts a confirmation dialog, which
        // the idle brings up.
        sync.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchCompat) sync.getChildAt(1)).isChecked());
        assertTrue(session.isSyncEnable());

        sync.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting turns sync off and disables the mobile-data row, which depends on sync being
        // on.
        assertFalse(session.isSyncEnable());
        assertFalse(mobile.isEnabled());
    }
}

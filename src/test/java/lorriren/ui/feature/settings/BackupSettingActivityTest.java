/*
 * Checks that the backup settings page shows the signed-in session's backup flags and writes
 * changes back to them. The test signs in, sets up the session, opens the page, then clicks rows
 * and checks the session and the next started intent. Each step relies on the state the step
 * before left.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.activity.BackupDirActivity;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.ui.widget.SwitchItemLayout;

@RunWith(RobolectricTestRunner.class)
public class BackupSettingActivityTest {

    @Test
    public void theSwitchesShowAndStoreTheSessionsBackupSettings() {
        // Sign-in comes first, because the session read on the next line and the page's rows
        // belong to the logged-in account.
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SessionModel session = AccountManager.getSessionModel();
        // Sync is on and mobile sync is off, so the two switches start in opposite states. A
        // switch bound to the wrong flag would then fail one of the checks below.
        session.setSyncEnable(true);
        session.setSyncInMobileEnable(false);

        BackupSettingActivity activity = Robolectric.setupActivity(BackupSettingActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.settings_section_syncSettings_title), toolbar.getTitle().toString());
        SwitchItemLayout sync = activity.findViewById(R.id.alter_item_sync_check);
        SwitchCompat mobileSwitch = activity.findViewById(R.id.sync_in_mobile_check_switch);
        // The backup row is a SwitchItemLayout, not a switch, so its switch is read as the row's
        // second child.
        assertTrue(((SwitchCompat) sync.getChildAt(1)).isChecked());
        assertFalse(mobileSwitch.isChecked());

        // The row is tapped, not the switch, so a row tap must flip the stored flag from false to
        // true.
        activity.findViewById(R.id.alter_item_sync_in_mobile_check).performClick();
        assertTrue(session.isSyncInMobileEnable());

        activity.findViewById(R.id.alter_item_backup_dir).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupDirActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so this passes only if the page puts the extra as
        // false.
        assertFalse(next.getBooleanExtra("lorriren.extra.SHOW_EXIT_DIALOG", true));

        // Turning backup off dims the folder row, which then ignores taps.
        sync.performClick();
        assertFalse(session.isSyncEnable());
        LinearLayout backupLayout = activity.findViewById(R.id.backup_layout);
        assertEquals(0.4f, backupLayout.getAlpha(), 0.001f);
        assertFalse(activity.findViewById(R.id.alter_item_backup_dir).isClickable());
    }
}

/*
 * Starts the backup content settings screen under Robolectric and checks that, once setup has run,
 * the fragment placed in its container view is a BackupSettingsFragment; no app context or
 * database is prepared or cleared.
 */
package cn.lorriren.lite.ui.backup;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.backup.settings.BackupSettingsFragment;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BackupContentSettingsActivityTest {

    /** The screen opens with the backup settings in its container. */
    @Test
    public void opensWithTheBackupSettings() {
        BackupContentSettingsActivity activity = Robolectric.buildActivity(BackupContentSettingsActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BackupSettingsFragment);
    }
}

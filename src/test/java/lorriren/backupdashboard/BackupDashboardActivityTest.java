/*
 * Opens the backup dashboard and idles the main looper so the queue status is shown, then checks
 * the status text for an empty queue. Toggling the auto-backup switch must show up through the
 * BackupManager2 singleton's auto-backup observable.
 */
package lorriren.backupdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import lorriren.backup.BackupManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BackupDashboardActivityTest {

    @Test
    public void theDashboardShowsTheQueueStatusAndItsSwitchStoresAutoBackup() {
        BackupDashboardActivity activity = Robolectric.buildActivity(BackupDashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The text is the status object's string form, with nothing syncing.
        assertEquals("BackupStatus{syncingCount=0}", ((TextView) activity.findViewById(R.id.status)).getText().toString());

        ((Switch) activity.findViewById(R.id.autoSwitch)).setChecked(true);
        assertTrue(BackupManager2.getInstance().observeAutoBackup().blockingFirst());
    }
}

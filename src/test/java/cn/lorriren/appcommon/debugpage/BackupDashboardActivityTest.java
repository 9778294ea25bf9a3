package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs2.SettingsStore;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BackupDashboardActivityTest {

    @Test
    public void theSwitchTurnsAutoBackupOnAndOff() {
        BackupDashboardActivity activity = Robolectric.buildActivity(BackupDashboardActivity.class).setup().get();
        Switch autoSwitch = activity.findViewById(R.id.autoSwitch);
        boolean before = autoSwitch.isChecked();
        autoSwitch.performClick();
        // The setting is stored at once; the switch's stream follows after its debounce.
        assertEquals(!before, SettingsStore.getInstance().isBackupEnable());
        assertEquals(!before, autoSwitch.isChecked());
    }
}

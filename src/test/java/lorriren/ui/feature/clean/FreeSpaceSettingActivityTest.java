/*
 * Stores the fifteen-days-save setting as on and opens FreeSpaceSettingActivity. The switch must
 * start checked, and a click on its row must turn off both the switch and the stored setting.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.ui.widget.SwitchItemLayout;

@RunWith(RobolectricTestRunner.class)
public class FreeSpaceSettingActivityTest {

    @Test
    public void theSwitchShowsAndStoresTheFifteenDaysSetting() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SessionModel session = AccountManager.getSessionModel();
        // Set before the screen opens so the first checked state is read from the session.
        session.setFifteenDaysSaveEnabled(true);

        FreeSpaceSettingActivity activity = Robolectric.setupActivity(FreeSpaceSettingActivity.class);
        SwitchItemLayout row = activity.findViewById(R.id.alter_item_fifteen_days_save_switch);
        // The switch is taken by position as the row's second child.
        SwitchCompat switcher = (SwitchCompat) row.getChildAt(1);
        assertTrue(switcher.isChecked());

        row.performClick();
        assertFalse(switcher.isChecked());
        assertFalse(session.isFifteenDaysSaveEnabled());
    }
}

/*
 * Logs in and stores the clean check as on, then opens CleanSettingsActivity. It checks the
 * toolbar title and that the switch starts checked from the stored value. Clicking the row must
 * turn off both the switch and the session setting.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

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
public class CleanSettingsActivityTest {

    @Test
    public void theSwitchShowsAndStoresTheCleanCheck() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SessionModel session = AccountManager.getSessionModel();
        // The setting is turned on first so the checked state seen below comes from the session,
        // not from a default.
        session.setCleanCheckEnabled(true);

        CleanSettingsActivity activity = Robolectric.setupActivity(CleanSettingsActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.clean_settings_title), toolbar.getTitle().toString());
        SwitchItemLayout row = activity.findViewById(R.id.clean_check_item);
        // The switch is found by position as the row's second child, so this depends on the order
        // of SwitchItemLayout's children.
        SwitchCompat switcher = (SwitchCompat) row.getChildAt(1);
        assertTrue(switcher.isChecked());

        // The click goes to the whole row, not to the switch itself.
        row.performClick();
        assertFalse(switcher.isChecked());
        assertFalse(session.isCleanCheckEnabled());
    }
}

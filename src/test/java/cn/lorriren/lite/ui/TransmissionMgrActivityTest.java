/*
 * Opens the transfer-manager screen under Robolectric and checks its toolbar. The toolbar must
 * hold a tab layout with two tabs, the first labelled for backups, and a right-hand button whose
 * label changes from select-all to cancel after one click.
 */
package cn.lorriren.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.di.ServiceLocator;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class TransmissionMgrActivityTest {
    /**
     * Runs after each test so database state built through the service locator does not carry into
     * the next test.
     */
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheBackupAndDownloadTabsAndSelectsAll() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        TransmissionMgrActivity activity = Robolectric.buildActivity(TransmissionMgrActivity.class).setup().get();
        // Drains the tasks queued on the main looper so that work posted during setup has run
        // before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.material.tabs.TabLayout tabs = activity.toolBar.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("备份", tabs.getTabAt(0).getText());
        TextView selectAll = activity.toolBar.findViewById(R.id.btn_right);
        assertEquals("全选", selectAll.getText().toString());
        selectAll.performClick();
        // The label is checked only after the looper is idled again, so that any update the click
        // posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", selectAll.getText().toString());
    }
}

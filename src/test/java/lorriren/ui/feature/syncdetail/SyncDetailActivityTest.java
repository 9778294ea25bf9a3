/*
 * Opens the sync detail screen with backup turned off and checks that it shows the empty state in
 * place of the settings list, with an action button that leads to BackupSettingActivity. The
 * session model comes from the shared ServiceLocator. The test therefore records its sync switch
 * when the test object is made and puts it back after each test.
 */
package lorriren.ui.feature.syncdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.Navigator;
import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.presentation.ServiceLocator;

/** The sync detail page, opened as the backup row opens it. */
@RunWith(RobolectricTestRunner.class)
public class SyncDetailActivityTest {
    private final SessionModel session = (SessionModel) ServiceLocator.getInstance().get("session_model");
    /**
     * Read when the test instance is constructed, before the test body changes it, so
     * restoreBackupSwitch can restore the value later tests will see.
     */
    private final boolean syncWasOn = session.isSyncEnable();

    @After
    public void restoreBackupSwitch() {
        session.setSyncEnable(syncWasOn);
    }

    @Test
    public void withBackupOffThePageOffersToTurnItOnInTheSettings() {
        session.setSyncEnable(false);
        Application app = RuntimeEnvironment.getApplication();
        // The intent is taken from what Navigator.showSyncDetail starts, so the test also covers
        // the extras that navigator call sets.
        Navigator.showSyncDetail(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SyncDetailActivity activity = Robolectric.buildActivity(SyncDetailActivity.class, intent).setup().get();
        // Idling the main looper lets posted work that chooses between the empty view and the list
        // run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();

        View empty = activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_settings).getVisibility());
        assertEquals("Backup is off", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());

        empty.findViewById(R.id.btn_action).performClick();
        assertEquals("lorriren.ui.feature.settings.BackupSettingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

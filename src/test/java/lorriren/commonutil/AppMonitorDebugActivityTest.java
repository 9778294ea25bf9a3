/*
 * Starts AppMonitorDebugActivity with a content extra. Through Robolectric's dialog shadow, it
 * checks that the text appears in an alert and that pressing the alert's positive button finishes
 * the activity.
 */
package lorriren.commonutil;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppMonitorDebugActivityTest {

    /** The monitor's message is shown in a dialog that only its button closes, closing the page. */
    @Test
    public void showsTheMessageUntilAcknowledged() {
        AppMonitorDebugActivity activity = Robolectric.buildActivity(AppMonitorDebugActivity.class,
                new Intent().putExtra("content", "slow start: 3 s")).setup().get();
        // The activity shows its dialog during setup, so the latest dialog is the one it created.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().contains("slow start: 3 s"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tasks the click posted to the main looper are run here, so isFinishing reflects them.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}

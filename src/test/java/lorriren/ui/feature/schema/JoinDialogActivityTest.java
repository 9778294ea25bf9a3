/*
 * Launches JoinDialogActivity with a description and an icon resource. It checks that a dialog
 * shows that text and that the cancel button dismisses the dialog and finishes the activity.
 * Without extras, the activity finishes during setup.
 */
package lorriren.ui.feature.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class JoinDialogActivityTest {

    @Test
    public void showsTheJoinDialogAndClosesWithIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinDialogActivity.class)
                .putExtra("description", "Back up to get more space")
                .putExtra("iconRes", 0);
        JoinDialogActivity activity = Robolectric.buildActivity(JoinDialogActivity.class, intent).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Back up to get more space", ((TextView) dialog.findViewById(R.id.description)).getText().toString());

        dialog.findViewById(R.id.cancel).performClick();
        // Idling runs anything the click posted to the main looper before the dialog and activity
        // state are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinDialogActivity.class);
        JoinDialogActivity activity = Robolectric.buildActivity(JoinDialogActivity.class, intent).setup().get();

        // No dialog is checked here; finishing is the only result asserted.
        assertTrue(activity.isFinishing());
    }
}

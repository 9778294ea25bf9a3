/*
 * Robolectric test of the join dialog: it checks that the message passed to the dialog fills its
 * description view, and that pressing login starts the auth activity and closes the dialog.
 */
package lorriren.ui.feature.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.ClickDebounce;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class JoinDialogTest {

    /**
     * Runs after each test, so the click debounce state left by the performClick below is set back
     * and cannot carry into the next test.
     */
    @After
    public void enableClicksAgain() {
        ClickDebounce.enableAgain();
    }

    @Test
    public void showsTheMessageAndLoginOpensTheLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new JoinDialog(activity, "push", "Keep every photo", 0).show();

        TextView description = dialog.findViewById(R.id.description);
        assertEquals("Keep every photo", description.getText().toString());

        // Runs the main looper's queued tasks before the click, so nothing posted while the dialog
        // was being shown is still pending when login is pressed.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.login_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.ui.feature.auth.AuthActivity", next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}

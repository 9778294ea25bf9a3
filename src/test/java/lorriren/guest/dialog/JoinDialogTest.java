/*
 * Shows the join dialog once for each of its three buttons. Each button must close the dialog and
 * start the sign-in screen, and the weixin extra is set only for the weixin button.
 */
package lorriren.guest.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.ClickDebounce;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class JoinDialogTest {

    @Test
    public void eachWayToJoinOpensTheSignInScreenAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] buttons = {R.id.weixin_btn, R.id.register_btn, R.id.login_btn};
        for (int button : buttons) {
            // A new dialog each round, since the previous click closed the last one.
            new JoinDialog(activity, "story", 0, R.string.guest_login_scene_story_description, 0).show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.title_text).getVisibility());
            dialog.findViewById(button).performClick();
            // Lets clicks through again at once, so the next round's click on the new dialog is
            // handled.
            ClickDebounce.enableAgain();

            assertFalse(dialog.isShowing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("lorriren.ui.feature.auth.AuthActivity", next.getComponent().getClassName());
            // The extra must be true for the weixin button and false for register and login.
            assertEquals(button == R.id.weixin_btn, next.getBooleanExtra("weixin", false));
        }
    }
}

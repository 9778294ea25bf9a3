/*
 * Opens the guest settings page the way the mine tab does, through GuestActions.settingsAction,
 * and checks its items. It covers the build label, the items that answer with a join prompt, the
 * about item, the toolbar's back button and the update check's toast.
 */
package lorriren.guest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.R;
import lorriren.common.action.GuestActions;

/** The guest's settings, opened from the mine tab: items that need an account ask the guest to join. */
@RunWith(RobolectricTestRunner.class)
public class GuestSettingActivityTest {

    /**
     * Calls the settings action on a blank FragmentActivity, takes the start it records, and
     * builds the settings page from that intent.
     */
    private GuestSettingActivity open() {
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuestActions.settingsAction(mine).call(null);
        Intent started = shadowOf(mine).getNextStartedActivity();
        return Robolectric.buildActivity(GuestSettingActivity.class, started).setup().get();
    }

    /**
     * Checks that the latest dialog is showing with the given description, then dismisses it so
     * the next check sees a new dialog.
     */
    private void assertJoinPromptSays(GuestSettingActivity activity, int descriptionRes) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView description = prompt.findViewById(R.id.description);
        assertEquals(activity.getString(descriptionRes), description.getText().toString());
        prompt.dismiss();
    }

    @Test
    public void showsTheBuildAndAsksTheGuestToJoinForAccountAndSecretItems() {
        GuestSettingActivity activity = open();
        assertEquals("1.4.1-dev-20160525-a538493", activity.buildTextView.getText().toString());

        activity.accountSecurityItem.performClick();
        assertJoinPromptSays(activity, R.string.guest_login_scene_backup_description);
        activity.secretSettingItem.performClick();
        assertJoinPromptSays(activity, R.string.guest_login_scene_secret_description);
    }

    @Test
    public void aboutOpensTheSettingsPageAndBackCloses() {
        GuestSettingActivity activity = open();
        activity.aboutItem.performClick();
        assertEquals("lorriren.ui.feature.settings.SettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The toolbar's navigation button is reached as its ImageButton child; clicking it
        // finishes the page.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkingForAnUpdateWithNoneFoundSaysSo() {
        GuestSettingActivity activity = open();
        activity.checkUpdateItem.performClick();
        // Idles so the update check's answer is posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());
    }
}

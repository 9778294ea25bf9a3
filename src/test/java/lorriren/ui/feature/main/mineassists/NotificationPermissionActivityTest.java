/*
 * Checks, under Robolectric, the weekly prompt for turned-off notifications. The shadow
 * NotificationManager reports notifications as disabled and a user is signed in. promptIfDisabled
 * on a plain caller activity must then start NotificationPermissionActivity and stamp the
 * session's prompt time, and a second call within the same week must start nothing. The started
 * intent is then used to build the prompt screen, whose MaterialDialog positive button must open
 * the app notification settings and finish the screen.
 */
package lorriren.ui.feature.main.mineassists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lorriren.AccountManager;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionActivityTest {

    @Test
    public void disabledNotificationsArePromptedOnceAWeekAndConfirmOpensSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // Notifications must read as disabled, the condition under which the prompt is expected to
        // open.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        SessionModel session = AccountManager.getSessionModel();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationPermissionActivity.promptIfDisabled(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), started.getComponent().getClassName());
        // The stamp must fall within the last minute, so the first call recorded the current time
        // rather than leaving an older or zero value.
        assertTrue(System.currentTimeMillis() - session.getNotificationPromptTime() < 60_000);

        // Within the week no second prompt opens.
        NotificationPermissionActivity.promptIfDisabled(caller);
        // getNextStartedActivity removes the intent it returns, so null here means the second call
        // started nothing new.
        assertNull(shadowOf(caller).getNextStartedActivity());

        // The screen is built from the very intent the caller started, so it receives whatever
        // extras promptIfDisabled put into it.
        NotificationPermissionActivity screen = Robolectric.buildActivity(NotificationPermissionActivity.class, started).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}

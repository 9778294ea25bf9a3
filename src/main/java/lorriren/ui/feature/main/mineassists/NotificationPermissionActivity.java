/*
 * Asks the user to enable notifications. promptIfDisabled can be called from any activity and
 * calls Navigator2.showNotificationPermission only when notifications are off and the last prompt
 * is at least 7 days old. This activity shows a dialog, records the choice, opens the system
 * settings on confirm, and closes.
 */
package lorriren.ui.feature.main.mineassists;

import android.app.Activity;
import android.os.Bundle;
import androidx.core.app.NotificationManagerCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.DialogHelper;
import lorriren.Navigator2;
import lorriren.ServiceLocator;
import lorriren.model.SessionModel;
import lorriren.presentation.ui.BaseActivity;

import java.util.concurrent.TimeUnit;

public class NotificationPermissionActivity extends BaseActivity {

    public static void promptIfDisabled(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, patchRedirect, true, 12366, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, patchRedirect, true, 12366, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!enabled) {
            // Without a session model, nothing is shown and the prompt time is not recorded.
            SessionModel sessionModel = (SessionModel) ServiceLocator.getInstance().getBeanOrNull(BeanKeys.BEAN_SESSION_MODEL);
            if (sessionModel != null) {
                long ms = sessionModel.getNotificationPromptTime();
                long cur = System.currentTimeMillis();
                // prompt at most once every 7 days
                if (TimeUnit.MILLISECONDS.toDays(cur - ms) >= 7) {
                    // The time is stored before navigating, so a later call within 7 days skips
                    // the prompt.
                    sessionModel.setNotificationPromptTime(cur);
                    Navigator2.showNotificationPermission(activity);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12367, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 12367, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Analytics2.trackNotificationPermission("show");
        // The dialog's Boolean result goes to onPromptResult.
        DialogHelper.showNotificationPermissionDialog(this).subscribe(this::onPromptResult);
    }

    final void onPromptResult(Boolean ok) {
        if (ok) {
            Analytics2.trackNotificationPermission("clickConfirm");
            Navigator2.openNotificationSettings(this);
        } else {
            Analytics2.trackNotificationPermission("click_later");
        }

        // The activity finishes on either answer.
        finish();
    }

    public static ChangeQuickRedirect patchRedirect;

}

/*
 * Receiver that handles only the notification-delete action, removing the given notification id
 * from the NotifySpirit bean when one is registered.
 */
package lorriren.ui.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lorriren.BaseBroadcastReceiver;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;

public class NotifyReceiver extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if ("lorriren.intent.action.ACTION_NOTIFICATION_DELETE".equals(intent.getAction())) {
            // -1 marks a missing extra, so intents without an id are ignored.
            int notifyId = intent.getIntExtra("notification_id", -1);
            // cancel notify
            if (notifyId != -1) {
                // Only a bean already present is used; a null result skips the removal.
                NotifySpirit notify = (NotifySpirit) ServiceLocator.getInstance().getIfPresent(BeanKeys.BEAN_NOTIFY_SPIRIT);
                if (notify != null) {
                    notify.remove(notifyId);
                }
            }
        }
    }
}

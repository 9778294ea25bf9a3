/*
 * Chooses a concrete BannerNotification from the config's type at construction and forwards
 * PendingIntent creation to it, so callers see one factory whatever banner style is configured.
 */
package app.banner.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.banner.config.NotificationConfig;
import app.callback.PendingIntentFactory;

import com.bytedance.android.service.manager.push.notification.NotificationBody;

public class BannerNotificationDispatcher implements PendingIntentFactory {
    public NotificationConfig config;

    public BannerNotification delegate;

    public BannerNotificationDispatcher(Context context, Notification.Builder builder, Intent intent, NotificationConfig notificationConfig, NotificationBody notificationBody) {
        config = notificationConfig;
        // Only types 0 and 1 are mapped; any other value leaves the delegate null.
        switch (notificationConfig.type) {
            case 0:
                delegate = new StandardNotification(context, builder, intent, notificationConfig, notificationBody);
                break;
            case 1:
                delegate = new EffectPhotoPreparer(context, builder, intent, notificationConfig, notificationBody);
                break;
        }
    }

    @Override
    public PendingIntent createPendingIntent(Context context) {
        // With no delegate, no PendingIntent is produced and null is returned instead of throwing.
        return delegate != null ? delegate.createPendingIntent(context) : null;
    }
}

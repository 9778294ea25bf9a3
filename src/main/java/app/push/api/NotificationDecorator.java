package app.push.api;

import android.app.Notification;
import android.content.Context;

import com.bytedance.android.service.manager.push.notification.NotificationBody;

/**
 * Sets a push notification's sound and vibration from its message before it is shown.
 */
public interface NotificationDecorator {
    void decorate(Context ctx, Notification notification, NotificationBody body);
}

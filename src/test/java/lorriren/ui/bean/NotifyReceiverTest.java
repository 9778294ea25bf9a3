/*
 * Posts two notifications, then sends the app-local delete broadcast naming only the first id, and
 * checks that only that one is gone. The notify bean is fetched before the broadcast is sent.
 */
package lorriren.ui.bean;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import lorriren.App;
import lorriren.BeanKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notification's delete broadcast reaches the declared receiver, which has the notify bean cancel it. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    @Test
    public void deleteBroadcastCancelsTheNamedNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The returned bean is not used; the call is made only so that the bean exists before the
        // broadcast.
        App.getInstance().getBean(BeanKeys.BEAN_NOTIFY_SPIRIT);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Two ids are posted side by side, so the check can tell a single cancel from a clear-all.
        nm.notify(10000, new NotificationCompat.Builder(app).setSmallIcon(android.R.drawable.stat_notify_sync).build());
        nm.notify(10001, new NotificationCompat.Builder(app).setSmallIcon(android.R.drawable.stat_notify_sync).build());

        // setPackage keeps the broadcast within this app, and the extra names the id to cancel.
        app.sendBroadcast(new Intent("lorriren.intent.action.ACTION_NOTIFICATION_DELETE")
                .setPackage(app.getPackageName()).putExtra("notification_id", 10000));
        // Receivers run on the main looper, so it is idled before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(nm).getNotification(10000));
        assertNotNull(shadowOf(nm).getNotification(10001));
    }
}

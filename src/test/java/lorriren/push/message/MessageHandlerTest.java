/*
 * Starts MessageHandler with a JSON message and a from value as intent extras, and checks that
 * exactly one notification is posted. That notification carries the message's "title" field as its
 * title and the "alert" field as its text.
 */
package lorriren.push.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ss.android.newmedia.message.MessageReceiverService;

import java.util.List;

import lorriren.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push SDK's message service: each message it is started with reaches the push handler, which shows it. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    @Test
    public void aMessageTheServiceIsStartedWithIsShownAsAnAlert() {
        Robolectric.buildService(MessageHandler.class, new Intent(App.getInstance(), MessageHandler.class)
                .putExtra(MessageReceiverService.EXTRA_MESSAGE, "{\"title\":\"Album shared\",\"alert\":\"Ann shared Trip\"}")
                .putExtra(MessageReceiverService.EXTRA_FROM, 2)).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification: the message yields a single alert.
        assertEquals(1, shown.size());
        assertEquals("Album shared", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ann shared Trip", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}

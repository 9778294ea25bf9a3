/*
 * Feeds push-channel messages to the app by broadcasting the push SDK's receive action with the
 * message as a serializable extra, then drains the main looper. When a user is signed in, a
 * register command's id is sent to StreamApiServer as a PUT, and a JSON message with a title and
 * content becomes one notification. When signed out, the id is only stored in the app model's
 * GetuiPushId property and nothing reaches the server. In that case a body that is not JSON posts
 * no notification.
 */
package lorriren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push handler "push_spirit": what a push channel's receiver hands it reaches the server and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    /**
     * Each test creates this server, the first one after its login, and the server is stopped
     * after every test.
     */
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static void receive(Object message) {
        App.getInstance().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, (java.io.Serializable) message));
        // Idling the main looper delivers the broadcast to its receiver before the test checks the
        // server and the notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRegisteredIdIsSentAndAMessageIsShownAsAnAlert() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0}");
        receive(new MiPushCommandMessage("register", Collections.singletonList("reg-9"), 0));
        receive(new MiPushMessage("{\"title\":\"New photos\",\"content\":\"3 photos added\"}"));
        // nextChange returns the server's next recorded write as method, path and body field; here
        // the cid field carries the registered id.
        assertEquals("PUT /users/self/push/getui cid=reg-9", server.nextChange());
        List<Notification> shown = shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New photos", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3 photos added", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void signedOutTheIdIsOnlyKeptAndAMessageThatIsNoJsonShowsNothing() throws Exception {
        server = new StreamApiServer(200, "{\"code\":0}");
        receive(new MiPushCommandMessage("register", Collections.singletonList("reg-2"), 0));
        receive(new MiPushMessage("not json"));
        assertNull(server.nextChange());
        assertEquals("reg-2", ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL))
                .getStringProperty(AppModel.Property.GetuiPushId));
        assertEquals(0, shadowOf(App.getInstance().getSystemService(NotificationManager.class)).size());
    }
}

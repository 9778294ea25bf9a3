/*
 * Sends token and message broadcasts with the push SDK's PushReceiver actions through the
 * application. It checks that the receiver declared for those actions forwards them to the
 * PushHandler registered in ServiceLocator under "push_spirit". A token broadcast becomes
 * onRegistered, and a message broadcast, whose data is UTF-8 bytes, becomes onMessageReceived with
 * the decoded string. Both calls carry the same channel name.
 */
package lorriren.push.huawei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.util.push.PushHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiPushReceiverTest {

    /**
     * One line per handler call, in arrival order, so the final assertion checks both order and
     * count.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void tokensAndMessagesReachTheHandlerThroughTheDeclaredReceiver() {
        ServiceLocator.getInstance().put("push_spirit", new PushHandler() {
            @Override public void onRegistered(String channel, String regId) {
                calls.add("registered " + channel + " " + regId);
            }

            @Override public void onMessageReceived(String channel, String content) {
                calls.add("message " + channel + " " + content);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_DATA, "tok-1")
                .putExtra("belongId", "7"));
        // A token broadcast with an empty token leads to no onRegistered call, since the expected
        // list holds a single registration.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_DATA, ""));
        app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE)
                .putExtra(PushReceiver.EXTRA_DATA, "{\"type\":1}".getBytes(StandardCharsets.UTF_8)));
        // Broadcasts are delivered on the main looper, so nothing reaches the handler until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("registered huawei tok-1", "message huawei {\"type\":1}"), calls);
    }
}

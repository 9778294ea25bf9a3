/*
 * Checks the push receiver against a recording PushHandler put in the ServiceLocator under
 * push_spirit. One test sends the SDK's message broadcast through the application, so the
 * manifest-declared receiver delivers the content. The other calls onReceiveRegisterResult
 * directly with a mix of commands and result codes.
 */
package lorriren.util.push.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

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
public class XiaomiPushReceiverTest {

    private final List<String> calls = new ArrayList<>();

    private void register() {
        // Each callback records the channel and its argument as one string, so the call list shows
        // both order and content.
        ServiceLocator.getInstance().put("push_spirit", new PushHandler() {
            @Override public void onRegistered(String channel, String regId) {
                calls.add("registered " + channel + " " + regId);
            }

            @Override public void onMessageReceived(String channel, String content) {
                calls.add("message " + channel + " " + content);
            }
        });
    }

    @Test
    public void pushedMessageReachesTheHandlerThroughTheDeclaredReceiver() {
        register();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"type\":1}")));
        // The broadcast is delivered on the main looper, which must be idled before the calls are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("message xiaomi {\"type\":1}"), calls);
    }

    @Test
    public void onlySuccessfulRegistrationsPassTheirFirstArgument() {
        XiaomiPushReceiver receiver = new XiaomiPushReceiver();
        Application app = RuntimeEnvironment.getApplication();
        register();
        // Of the four results, only register commands with result code 0 pass. The first hands
        // over reg-1, the first entry of its argument list. The non-zero code and the set-alias
        // command are dropped, and a null argument list still registers, with null.
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Arrays.asList("reg-1", "x"), 0L));
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Arrays.asList("reg-2"), 70000001L));
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("set-alias", Arrays.asList("a"), 0L));
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", null, 0L));
        assertEquals(Arrays.asList("registered xiaomi reg-1", "registered xiaomi null"), calls);
    }
}

/*
 * Checks that PushDispatcher fans each call out to every adapter in list order. An adapter that
 * throws must not stop the call from reaching the adapters after it. Each test adapter writes to
 * one shared list, adding "+callback" once a callback is set, and the failing one throws after
 * recording. The six expected entries show that both adapters hold the dispatcher's callback
 * before init reaches them.
 */
package app.push.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lib.push.client.PushComponent;
import app.lib.push.model.PushConfig;

@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {
    /**
     * Records each call before possibly throwing, so a failure still leaves its entry in the list.
     */
    static class Adapter implements PushComponent {
        final List<String> calls;
        final boolean failing;
        Callback callback;

        Adapter(List<String> calls, boolean failing) {
            this.calls = calls;
            this.failing = failing;
        }

        private void record(String call) {
            // A call made before setCallback would be recorded without the suffix.
            calls.add(call + (callback != null ? "+callback" : ""));
            if (failing) {
                throw new IllegalStateException(call);
            }
        }

        @Override public void init(Context context, PushConfig config) { record("init"); }
        @Override public void setCallback(Callback callback) { this.callback = callback; }
        @Override public void onStart() { record("start"); }
        @Override public void handleParams(Context context, Map<String, String> map) { record("params"); }
        @Override public void handleJson(Context context, JSONObject jsonObject) { record("json"); }
        @Override public void handleContext(Context context) { record("context"); }
        @Override public void handleIntent(Intent intent) { record("intent"); }
        @Override public void handleEvent() { record("event"); }
    }

    @Test
    public void eachCallReachesEveryAdapterInOrderPastAFailingOne() {
        PushDispatcher dispatcher = new PushDispatcher();
        // Starting with no adapters assigned must not throw and records nothing, since the
        // expected list begins with init.
        dispatcher.onStart();
        List<String> calls = new ArrayList<>();
        Adapter failing = new Adapter(calls, true);
        Adapter second = new Adapter(calls, false);
        // Adapters are assigned directly, with the failing one first so the second shows that
        // dispatch continues past an exception.
        dispatcher.adapters = Arrays.asList(failing, second);

        // The config is an empty anonymous PushConfig, as the adapters ignore it.
        dispatcher.init(RuntimeEnvironment.getApplication(), new PushConfig() {
        });
        dispatcher.onStart();
        dispatcher.handleIntent(new Intent());

        assertEquals(Arrays.asList("init+callback", "init+callback", "start+callback", "start+callback",
                "intent+callback", "intent+callback"), calls);
        assertNotNull(dispatcher.callback);
        // Both adapters hold the very callback object the dispatcher exposes, not copies.
        assertSame(dispatcher.callback, failing.callback);
        assertSame(dispatcher.callback, second.callback);
    }
}

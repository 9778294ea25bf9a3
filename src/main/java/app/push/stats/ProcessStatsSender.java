package app.push.stats;

import android.content.Context;

import com.bytedance.android.service.manager.PushServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a process's start and alive events through the push service's event sender, and notes
 * when each was sent in the statistics store. The main process's events carry its stats key.
 */
public class ProcessStatsSender {
    private final Context context;
    private final Map<String, Long> statsStore;
    private final String statsKey;

    public ProcessStatsSender(Context context, Map<String, Long> statsStore, String statsKey) {
        this.context = context;
        this.statsStore = statsStore;
        this.statsKey = statsKey;
    }

    public ProcessStatsSender(Context context, Map<String, Long> statsStore) {
        this(context, statsStore, null);
    }

    public void send(String event) {
        JSONObject params = new JSONObject();
        try {
            params.put("process", app.process4.ProcessUtils.getCurrentProcessName(context));
            if (statsKey != null) {
                params.put("stats_key", statsKey);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PushServiceManager.get().getPushExternalService().getMultiProcessEventSenderService().onEventV3(event, params);
        statsStore.put(event, System.currentTimeMillis());
    }
}

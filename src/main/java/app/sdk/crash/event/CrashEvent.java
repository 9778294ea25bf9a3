package app.sdk.crash.event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.crash.Toggleable;

/** A Dart crash to report: when it happened, its stack and the caller's data. */
public class CrashEvent implements Runnable {

    public final long time;
    public final String stack;
    public final Map<? extends String, ? extends String> customData;
    public final Map<String, String> customLongData;
    public final Toggleable callback;

    public CrashEvent(long time, String stack, Map<? extends String, ? extends String> customData,
                      Map<String, String> customLongData, Toggleable callback) {
        this.time = time;
        this.stack = stack;
        this.customData = customData;
        this.customLongData = customLongData;
        this.callback = callback;
    }

    /** Sends the crash as an event of the monitor log. */
    @Override
    public void run() {
        JSONObject event = new JSONObject();
        try {
            event.put("crash_time", time);
            event.put("crash_type", "dart");
            event.put("data", stack);
            if (customData != null) {
                event.put("custom", new JSONObject(customData));
            }
            if (customLongData != null) {
                event.put("custom_long", new JSONObject(customLongData));
            }
        } catch (JSONException e) {
            return;
        }
        g.a.i.a.a.a.d.a().a("dart", event.toString(), stack, true);
    }
}

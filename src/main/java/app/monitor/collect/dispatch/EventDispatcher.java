/*
 * Sends event records to the monitor bridge, all under the single upload type "event", through one
 * shared instance.
 */
package app.monitor.collect.dispatch;

import android.util.Log;

import app.monitor.collect.data.EventRecord;
import app.report.bridge.MonitorBridge;

import org.json.JSONException;

/**
 * Hands each monitor event to the monitor as an "event" upload.
 */
public class EventDispatcher {
    /**
     * Created when the class loads.
     */
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(EventRecord record) {
        try {
            MonitorBridge.upload("event", record.toJson());
        } catch (JSONException e) {
            Log.w("EventDispatcher", "record not sent", e);
        }
    }
}

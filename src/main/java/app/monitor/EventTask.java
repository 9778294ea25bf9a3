/*
 * Runnable that, when run, wraps an event code and its JSON tags in an EventRecord and hands it to
 * the EventDispatcher singleton.
 */
package app.monitor;

import app.monitor.collect.data.EventRecord;
import app.monitor.collect.dispatch.EventDispatcher;
import org.json.JSONObject;

public final class EventTask implements Runnable {
    public final String eventCode;
    public final JSONObject tags;

    public EventTask(String eventCode, JSONObject tags) {
        this.eventCode = eventCode;
        this.tags = tags;
    }

    @Override // java.lang.Runnable
    public void run() {
        EventDispatcher.getInstance().dispatch(new EventRecord(this.eventCode, this.tags));
    }
}

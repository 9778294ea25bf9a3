/*
 * Holds one monitor event, a code with its tags, that toJson shapes for upload.
 */
package app.monitor.collect.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One monitor event: its code and tags.
 */
public class EventRecord {
    public final String eventCode;
    public final JSONObject tags;

    public EventRecord(String eventCode, JSONObject tags) {
        this.eventCode = eventCode;
        this.tags = tags;
    }

    public JSONObject toJson() throws JSONException {
        // A null tags object leaves the "tags" key out.
        return new JSONObject().put("event_code", eventCode).put("tags", tags);
    }
}

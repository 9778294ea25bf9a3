package lorriren.model.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of the app that is reported to the server (/application/events) as a JSON object
 * holding its name and the time it happened.
 */
public abstract class Event {
    public final String name;
    public final long time = System.currentTimeMillis();

    protected Event(String name) {
        this.name = name;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name);
            json.put("time", time);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** Every local media waiting for backup has been uploaded. */
    public static final class UploadDownEvent extends Event {
        public UploadDownEvent() {
            super("upload_done");
        }
    }

    /** The backup stopped with media still waiting (no network, or not allowed on mobile data). */
    public static final class UploadAbortEvent extends Event {
        public UploadAbortEvent() {
            super("upload_abort");
        }
    }
}

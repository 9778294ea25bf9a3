package app.core.event;

import org.json.JSONObject;

/**
 * Events that go over the EventBus.
 */
public final class Events {
    private Events() {
    }

    /** A JSON object handed to JsonSubscriber's callback. */
    public static class JsonEvent {
        public final JSONObject json;

        public JsonEvent(JSONObject json) {
            this.json = json;
        }
    }

    /** Any data handed to DataSubscriber's callback. */
    public static class DataEvent {
        public final Object data;

        public DataEvent(Object data) {
            this.data = data;
        }
    }
}

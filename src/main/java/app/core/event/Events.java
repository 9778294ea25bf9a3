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
}

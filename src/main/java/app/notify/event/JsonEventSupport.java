package app.notify.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the push components that report events with JSON parameters: add puts one parameter
 * into an event's JSON.
 */
public class JsonEventSupport {

    public void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Callback that receives a JSONObject; JsonSubscriber hands it each event's json.
 */
package app.core;

import org.json.JSONObject;

public interface JsonCallback {
    void accept(JSONObject data);
}

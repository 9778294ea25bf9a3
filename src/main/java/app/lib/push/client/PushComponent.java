package app.lib.push.client;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

import app.lib.push.model.PushConfig;

/**
 * A push channel's part: set up with the push configuration, started, and handed what arrives
 * (params, a JSON message, a context, an intent, an event). The callback is what it reports to.
 */
public interface PushComponent {

    /**
     * What a component reports to; it answers nothing unless an implementation says otherwise.
     */
    interface Callback {
    }

    void init(Context context, PushConfig config);

    void setCallback(Callback callback);

    void onStart();

    void handleParams(Context context, Map<String, String> map);

    void handleJson(Context context, JSONObject jsonObject);

    void handleContext(Context context);

    void handleIntent(Intent intent);

    void handleEvent();
}

package app.analytics;

import org.json.JSONObject;

/**
 * Host's usage-log hook: EpConfiguration's dependApplog, which each monitor event reaches as
 * onEventV3.
 */
public interface EventListener {
    void onEventV3(String eventName, JSONObject params);
}

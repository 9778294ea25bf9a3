package g.a.f;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the performance-monitoring SDK's event entry (under its shrunk name; no registry serves
 * that SDK, and its server can't be reached): a(event, common, params) reports a monitor event with
 * its common and own parameters, here to the log.
 */
public final class c {
    private c() {
    }

    public static void a(String event, JSONObject commonParams, JSONObject params) {
        Log.i("ApmEvent", event + " " + commonParams + " " + params);
    }
}

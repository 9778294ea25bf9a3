package app.report.bridge;

import android.util.Log;

import org.json.JSONObject;

/**
 * Where the monitor's tasks report to. The performance-monitor service is not part of this
 * program: each report is written to the monitor's log, one line with its type and data.
 */
public final class MonitorBridge {
    private static final String TAG = "MonitorBridge";

    private MonitorBridge() {
    }

    public static void reportStatus(String service, int status, JSONObject value, JSONObject extra) {
        Log.i(TAG, "status " + service + " " + status + " value=" + value + " extra=" + extra);
    }

    public static void upload(String type, JSONObject data) {
        Log.i(TAG, "upload " + type + " " + data);
    }
}

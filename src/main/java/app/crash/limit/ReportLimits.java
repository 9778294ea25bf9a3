package app.crash.limit;

import org.json.JSONObject;

/**
 * The report limits of the crash monitor's settings, read by their key path. The settings are what
 * the monitor's server sends; until they arrive each limit is its default.
 */
public final class ReportLimits {

    public static volatile JSONObject settings;

    private ReportLimits() {
    }

    public static int readLimit(int defaultLimit, String[] path) {
        JSONObject node = settings;
        if (node == null || path.length == 0) {
            return defaultLimit;
        }
        for (int i = 0; i < path.length - 1; i++) {
            node = node.optJSONObject(path[i]);
            if (node == null) {
                return defaultLimit;
            }
        }
        return node.optInt(path[path.length - 1], defaultLimit);
    }
}

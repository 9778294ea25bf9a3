package app.analytics;

import org.json.JSONObject;

/**
 * Host's monitor hook: EpConfiguration's epDependMonitor, which gets tracked events and the
 * "never reached" reports.
 */
public interface ReportListener {
    void report(String event, JSONObject commonParams, JSONObject params);

    void ensureNotReachHere(String key);
}

package app.sdk.monitor.report;

import org.json.JSONObject;

/** Where an SDK's events go. */
public interface Reporter {

    /** A reporter that takes each event by name with its parameters. */
    interface ReportSink extends Reporter {
        void report(String event, JSONObject params);
    }
}

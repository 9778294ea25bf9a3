/*
 * Runnable that, on the thread that runs it, passes a service name, an integer status and two JSON
 * objects, each put through copyJsonViaString first, to MonitorBridge.reportStatus.
 */
package app.monitor;

import app.report.bridge.MonitorBridge;
import multidex.GeneralUtilsKt;
import org.json.JSONObject;

public final class ReportTask implements Runnable {
    public final int status;

    public final String service;

    public final JSONObject value;

    public final JSONObject extra;


    public ReportTask(String service, int status, JSONObject value, JSONObject extra) {
        this.service = service;
        this.status = status;
        this.value = value;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public void run() {
        MonitorBridge.reportStatus(this.service, this.status, GeneralUtilsKt.copyJsonViaString(this.value), GeneralUtilsKt.copyJsonViaString(this.extra));
    }
}

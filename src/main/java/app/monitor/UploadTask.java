/*
 * Runnable that puts off a call to MonitorBridge.upload, with a type string and JSON data, until
 * it is run.
 */
package app.monitor;

import app.report.bridge.MonitorBridge;
import org.json.JSONObject;

public final class UploadTask implements Runnable {
    public final String type;
    public final JSONObject data;

    public UploadTask(String type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        MonitorBridge.upload(this.type, this.data);
    }
}

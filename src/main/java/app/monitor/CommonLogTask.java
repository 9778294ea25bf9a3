/*
 * Runnable that adds a log type to a JSON payload and sends the payload as text to DefaultRegistry
 * under the key "monitorCommonLog".
 */
package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonLogTask implements Runnable {
    public final boolean immediate;
    public final String logType;

    public final JSONObject data;

    public CommonLogTask(String logType, JSONObject data, boolean immediate) {
        this.logType = logType;
        this.data = data;
        this.immediate = immediate;
    }

    @Override // java.lang.Runnable
    public void run() {
        String logType = this.logType;
        JSONObject log = this.data;
        // A null payload means nothing is sent.
        if (log != null) {
            try {
                // put changes the caller's own object, and a failed put is ignored, so the log is
                // still sent without the type.
                log.put("log_type", logType);
            } catch (JSONException e) {
            }
        } else {
            log = null;
        }
        if (log != null) {
            DefaultRegistry.send("monitorCommonLog", log.toString());
        }
    }
}

/*
 * Runnable that builds a service monitoring log with type "service_monitor", the service name, an
 * integer status and an optional value object. It sends the result as text under
 * "monitorStatusAndDuration".
 */
package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorStatusTask implements Runnable {
    public final int status;

    public final JSONObject value;

    public final JSONObject extra;

    public final String service;

    public MonitorStatusTask(String service, int status, JSONObject value, JSONObject extra) {
        this.service = service;
        this.status = status;
        this.value = value;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public void run() {
        String service = this.service;
        int status = this.status;
        JSONObject value = this.value;
        JSONObject log = this.extra;
        // A null extra gets a fresh object; otherwise the caller's extra object is filled in
        // place.
        if (log == null) {
            log = new JSONObject();
        }
        try {
            log.put("log_type", "service_monitor");
            log.put("service", service);
            log.put("status", status);
            // A null value leaves the key out rather than storing null.
            if (value != null) {
                log.put("value", value);
            }
        } catch (JSONException e) {
            // Unlike the other log tasks, a failed put drops the whole log, so nothing is sent.
            log = null;
        }
        if (log != null) {
            DefaultRegistry.send("monitorStatusAndDuration", log.toString());
        }
    }
}

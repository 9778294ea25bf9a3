/*
 * Runnable that adds to a crash JSON payload the current time, whether this is the main process,
 * the process name, the log type and a launch start time. It then sends the payload to
 * DefaultRegistry under "monitorExceptionLog". The process details are read from AppContextHolder
 * when the task runs.
 */
package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashLogTask implements Runnable {
    public final String logType;
    public final JSONObject data;

    public CrashLogTask(String logType, JSONObject data) {
        this.logType = logType;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        String logType = this.logType;
        JSONObject log = this.data;
        // A single clock reading feeds both timestamp and crash_time, so the two always match.
        long currentTimeMillis = System.currentTimeMillis();
        if (log != null) {
            // If any put throws, the fields already added stay and the partial log is still sent.
            try {
                log.put("timestamp", currentTimeMillis);
                log.put("crash_time", currentTimeMillis);
                log.put("is_main_process", AppContextHolder.isMainProcess());
                log.put("process_name", AppContextHolder.getProcessName());
                log.put("log_type", logType);
                // The process start time is used when no launch time was recorded (0) or the
                // launch time is later than process start; for example, launch 5000 and process
                // 4000 give 4000.
                if (AppContextHolder.launchStartTime > AppContextHolder.getProcessStartTime() || AppContextHolder.launchStartTime == 0) {
                    log.put("app_launch_start_time", AppContextHolder.getProcessStartTime());
                } else {
                    log.put("app_launch_start_time", AppContextHolder.launchStartTime);
                }
            } catch (JSONException e) {
            }
        } else {
            log = null;
        }
        if (log != null) {
            DefaultRegistry.send("monitorExceptionLog", log.toString());
        }
    }
}

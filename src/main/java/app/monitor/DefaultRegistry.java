package app.monitor;

import android.util.Log;

/**
 * Where the monitor tasks hand their finished logs. No monitoring service is in the build: each log
 * goes to the system log, tagged with the method it was sent for.
 */
public final class DefaultRegistry {
    private DefaultRegistry() {
    }

    public static void send(String method, String data) {
        Log.i(method, data);
    }
}

package g.a.i.a.a.a;

import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK's monitor log (under its shrunk name; no registry serves that
 * SDK, and its server can't be reached): a(type, json, message, core) writes the event to the system
 * log under its type, a core event as an error.
 */
public final class d {
    private static final d INSTANCE = new d();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void a(String logType, String json, String message, boolean core) {
        Log.println(core ? Log.ERROR : Log.WARN, logType, message + " " + json);
    }
}

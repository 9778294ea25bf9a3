package g.a.h;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the usage-log SDK's entry class (under its shrunk name; no registry serves that SDK,
 * and its log server can't be reached): a is the one log instance; a(context, config) starts it,
 * a(name, params) records an event, a(map) writes the ids that other SDKs send along, b() gives the
 * user id bound to the log, a(context, map, isApi, level) writes the common parameters of a request
 * of that level, a(listener) has the listener told the device's ids.
 */
public final class a {
    public static final d a = new d();

    private a() {
    }

    public static void a(Context context, m_2 config) {
        a.init(context, config);
    }

    public static void a(String event, JSONObject params) {
        a.onEvent(event, params);
    }

    public static void a(Map<String, String> extras) {
        a.putIds(extras);
    }

    public static void a(Context context, Map<String, String> params, boolean isApi, g.a.j.f1.a level) {
        Map<String, String> ids = new java.util.HashMap<>();
        a.putIds(ids);
        if (level.compareTo(g.a.j.f1.a.L1) < 0) {
            ids.remove("channel");
        }
        params.putAll(ids);
    }

    public static void a(h listener) {
        a.addIdListener(listener);
    }

    public static String b() {
        return g.a.h.b0.f.user();
    }
}

package g.a.h.b0;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the usage-log SDK's event senders (under its shrunk name; no registry serves that
 * SDK, and its server can't be reached): per app id (or key) whether sending is on, the address
 * events go to and the user they are sent for. b(appId) tells whether sending is on.
 */
public final class f {
    private static final Map<String, Boolean> enabled = new ConcurrentHashMap<>();
    private static final Map<String, String> urls = new ConcurrentHashMap<>();
    private static volatile String user;

    private f() {
    }

    public static void a(String appId, boolean enable, Object settings) {
        enabled.put(appId, enable);
    }

    public static void a(String appId, String url) {
        urls.put(appId, url);
    }

    public static void a(String appId, String userId, Context context) {
        user = userId;
    }

    public static boolean b(String appId) {
        return appId != null && Boolean.TRUE.equals(enabled.get(appId));
    }

    /** The user that events are sent for: the last one bound. */
    public static String user() {
        return user;
    }
}

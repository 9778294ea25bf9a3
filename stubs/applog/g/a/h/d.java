package g.a.h;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the usage-log SDK's log instance (under its shrunk name; no registry serves that SDK,
 * and its log server can't be reached). Started once, it has each listener fill the header that
 * goes with every event, then keeps the events (the last 200) with that header in memory.
 * i is the app id once started, j_2 the send settings, q a switch the host sets, B the SDK's log,
 * m the engine once started, whose header k_2 holds in i the user id the log is bound to. Starting
 * begins a session, whose id goes to the session listeners in a_4; b() gives the start settings.
 * Starting also registers the device: its ids, made once and kept in the app's preferences, go to
 * the id listeners.
 */
public class d {
    /** Asked to fill the header when the log starts. */
    public interface Listener {
        void onInit(Context context, JSONObject header);
    }

    /** The SDK's own log. */
    public static class Logger {
        public void a(String message) {
            Log.w("AppLog", message);
        }
    }

    /** Takes the experiment versions that the user is exposed to; they go with every event. */
    public static class AbVersions {
        private final JSONObject header;

        AbVersions(JSONObject header) {
            this.header = header;
        }

        public void b(String versions) {
            synchronized (header) {
                try {
                    header.put("ab_sdk_version", versions);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /** The started log's engine. */
    public static class Engine {
        public final Header k_2 = new Header();
    }

    /** The header the engine sends with each event: i the user id. */
    public static class Header {
        public volatile String i;
    }

    public String i;
    public Engine m;
    public m_2 j_2;
    public boolean q;
    public final Logger B = new Logger();
    public final JSONObject header = new JSONObject();
    public final AbVersions l_2 = new AbVersions(header);
    public final List<JSONObject> events = new ArrayList<>();
    public final g.a.h.s.c a_4 = new g.a.h.s.c();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<h> idListeners = new CopyOnWriteArrayList<>();
    private String deviceId;
    private String installId;

    public synchronized void a(Listener listener) {
        listeners.add(listener);
    }

    synchronized void init(Context context, m_2 config) {
        if (i != null) {
            B.a("already started");
            return;
        }
        try {
            header.put("app_id", config.a);
            header.put("channel", config.c);
            header.put("app_name", config.f);
        } catch (JSONException ignored) {
        }
        for (Listener listener : listeners) {
            listener.onInit(context, header);
        }
        j_2 = config;
        i = config.a;
        m = new Engine();
        m.k_2.i = g.a.h.b0.f.user();
        String sessionId = java.util.UUID.randomUUID().toString();
        for (l listener : a_4.a) {
            listener.a(System.currentTimeMillis(), sessionId, header);
        }
        registerDevice(context);
    }

    /** Tells the listener the device's ids once the device is registered, at once if it is. */
    synchronized void addIdListener(h listener) {
        idListeners.add(listener);
        if (deviceId != null) {
            listener.a(deviceId, installId, null);
        }
    }

    /** Loads the device's ids, or on the first start makes new ones and keeps them. */
    private void registerDevice(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applog_device", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        installId = prefs.getString("install_id", null);
        if (deviceId != null && installId != null) {
            for (h listener : idListeners) {
                listener.a(deviceId, installId, null);
            }
            return;
        }
        Random random = new Random();
        deviceId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
        installId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
        prefs.edit().putString("device_id", deviceId).putString("install_id", installId).apply();
        for (h listener : idListeners) {
            listener.a(true, null, deviceId, null, installId, null, null);
        }
    }

    public synchronized m_2 b() {
        return j_2;
    }

    synchronized void onEvent(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params);
            record.put("header", header);
        } catch (JSONException ignored) {
        }
        if (events.size() == 200) {
            events.remove(0);
        }
        events.add(record);
    }

    synchronized void putIds(Map<String, String> extras) {
        if (i != null) {
            extras.put("app_id", i);
            extras.put("channel", header.optString("channel"));
        }
    }

    /** The url with the log's ids (and, from L1 on, its channel) added as query parameters. */
    public synchronized String a(Context context, String url, boolean isApi, g.a.j.f1.a level) {
        if (i == null) {
            return url;
        }
        android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon().appendQueryParameter("aid", i);
        if (level.compareTo(g.a.j.f1.a.L1) >= 0) {
            builder.appendQueryParameter("channel", header.optString("channel"));
        }
        return builder.build().toString();
    }
}

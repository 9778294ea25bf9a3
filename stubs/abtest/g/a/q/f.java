package g.a.q;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the experiment SDK's manager (under its shrunk name; no registry serves that SDK, and
 * its experiment server can't be reached). a(...) sets it up with the host's parser, exposure reporter
 * and request function; a() loads the values that the last fetch stored on the device; b.a(listener)
 * fetches them again through the request function (a JSON object of experiment key to value, each
 * value either plain or {"val": value, "vid": version id}) and stores them. a(key, ...) reads one
 * value, parsed to the class asked for, or the given default when the key has none; its version id is
 * reported as an exposure. Reading before set-up throws "ExperimentManager has not been init".
 */
public final class f {
    /** Set up once. */
    public static volatile boolean e;
    /** A switch that the host sets before set-up; kept. */
    public static volatile boolean k;
    /** Told of each value read. */
    public static volatile i j;
    /** Fetches the values again. */
    public static final Fetcher b = new Fetcher();

    private static final String PREFS = "experiment_values";
    private static final String KEY = "values";

    private static Application application;
    private static String url;
    private static l parser;
    private static Function1<? super String, Unit> exposure;
    private static Function2<? super String, ? super Boolean, String> request;
    private static volatile JSONObject values = new JSONObject();

    private f() {
    }

    public static synchronized void a(Application app, String serverUrl, boolean debug, Object config, l jsonParser,
                                      Function1<? super String, Unit> exposureReporter,
                                      Function2<? super String, ? super Boolean, String> requestFunction) {
        application = app;
        url = serverUrl;
        parser = jsonParser;
        exposure = exposureReporter;
        request = requestFunction;
        e = true;
    }

    /** Loads the values stored by the last fetch. */
    public static void a() {
        values = parse(prefs().getString(KEY, null));
    }

    public static <T> T a(String key, Class<T> clazz, T defaultValue, boolean reportExposure, boolean sticky,
                          boolean fromCache, boolean withLog) {
        if (!e) {
            throw new RuntimeException("ExperimentManager has not been init");
        }
        Object raw = values.opt(key);
        String vid = null;
        if (raw instanceof JSONObject && ((JSONObject) raw).has("val")) {
            vid = ((JSONObject) raw).optString("vid", null);
            raw = ((JSONObject) raw).opt("val");
        }
        T value = defaultValue;
        String from = "default";
        if (raw != null && raw != JSONObject.NULL) {
            // A string is JSON text of the value unless a string is asked for.
            String data = raw instanceof String
                    ? (clazz == String.class ? JSONObject.quote((String) raw) : (String) raw)
                    : String.valueOf(raw);
            value = parser.a(data, clazz);
            from = "cache";
        }
        if (reportExposure && vid != null && exposure != null) {
            exposure.invoke(vid);
        }
        i logger = j;
        if (logger != null) {
            logger.a(key, value, from, vid, null);
        }
        return value;
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception ex) {
            return new JSONObject();
        }
    }

    /** The fetch: answers the listener, when there is one, with whether new values were stored. */
    public static final class Fetcher {
        public void a(Function1<? super Boolean, Unit> listener) {
            String response = null;
            try {
                response = request == null ? null : request.invoke(url, true);
            } catch (Exception ignored) {
            }
            boolean stored = false;
            if (response != null) {
                JSONObject fetched = parse(response);
                if (fetched.length() > 0) {
                    prefs().edit().putString(KEY, fetched.toString()).apply();
                    values = fetched;
                    stored = true;
                }
            }
            if (listener != null) {
                listener.invoke(stored);
            }
        }
    }
}

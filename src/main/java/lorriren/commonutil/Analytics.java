package lorriren.commonutil;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Performance and result events of the older screens. A duration starts under its event and id
 * and is reported, in milliseconds, when it ends; events go to {@link lorriren.util.analytics.Analytics#event}.
 */
public final class Analytics {

    public enum AnalyticsEvent {
        APP_START_DURATION,
        APP_START_TO_ENABLE_DURATION,
        AUTO_BACKUP_RATIO,
        BACKUP_RATIO,
        FIRST_IMPORT_CLOUD_MEDIA_DURATION,
        FIRST_IMPORT_LOCAL_MEDIA_DURATION,
        LOAD_ALBUM_MEDIA_DURATION,
        LOAD_ALBUM_TAG_CONTENT_DURATION,
        LOAD_MEDIA_LIST_DURATION,
        LOAD_MEDIA_LIST_QUICK_DURATION,
        LOAD_VIDEO_FAILURE,
        LOAD_VIDEO_PREPARE,
        POST_FEED_RESULT,
        USER_FEEL_FIRST_IMPORT_MEDIA_DURATION
    }

    private static final String NO_ID = "-1";
    private static final Map<String, Long> starts = new HashMap<>();

    /** Whether the app start being measured is the process's first (the main screen's start report). */
    public static boolean isColdStart = true;
    /** Whether the start-to-enable report is still to come for this process. */
    public static boolean coldStart = true;
    /** The number of media counted for the reports. */
    public static int mediaCount;

    private Analytics() {
    }

    public static void start(AnalyticsEvent event) {
        start(event, NO_ID);
    }

    public static synchronized void start(AnalyticsEvent event, String id) {
        starts.put(event + "#" + id, SystemClock.elapsedRealtime());
    }

    public static void startDuration(AnalyticsEvent event, String id) {
        start(event, id);
    }

    public static void trackStart(AnalyticsEvent event, String id) {
        start(event, id);
    }

    public static void beginEvent(AnalyticsEvent event, String id) {
        start(event, id);
    }

    public static void track(AnalyticsEvent event, Map<String, Object> extra) {
        track(event, NO_ID, extra);
    }

    /** Ends the duration started under event and id and reports it with the extra fields; nothing if none was started. */
    public static void track(AnalyticsEvent event, String id, Map<String, Object> extra) {
        Long start;
        synchronized (Analytics.class) {
            start = starts.remove(event + "#" + id);
        }
        if (start == null) {
            return;
        }
        Map<String, Object> fields = extra != null ? new HashMap<>(extra) : new HashMap<String, Object>();
        fields.put("duration", SystemClock.elapsedRealtime() - start);
        onEvent(event, fields);
    }

    public static void trackEnd(AnalyticsEvent event, String id, Map<String, Object> extra) {
        track(event, id, extra);
    }

    public static void endDuration(AnalyticsEvent event, String id, Map<String, Object> extra) {
        track(event, id, extra);
    }

    public static void reportDuration(AnalyticsEvent event, Map<String, Object> extra) {
        track(event, NO_ID, extra);
    }

    public static void endEvent(AnalyticsEvent event, String id, Map<String, Object> params, Object extParams) {
        Map<String, Object> fields = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        if (extParams != null) {
            fields.put("ext", extParams.toString());
        }
        track(event, id, fields);
    }

    public static void report(AnalyticsEvent event, Map<String, Object> params) {
        onEvent(event, params);
    }

    public static void onEvent(AnalyticsEvent event, Map<String, Object> props) {
        lorriren.util.analytics.Analytics.event(event.name().toLowerCase(), props);
    }

    /** Events are written as they happen, so none wait to be sent; started durations stay. */
    public static void flush() {
    }
}

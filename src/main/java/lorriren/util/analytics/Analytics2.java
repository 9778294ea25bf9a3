/*
 * Forwards the older screens' usage calls to Analytics.event. Each public method passes its own
 * name as the event kind, and record puts the page or action name ahead of the caller's values.
 * Nothing is kept between calls, so they can come in any order.
 */
package lorriren.util.analytics;

/**
 * The older screens' second set of usage events: pages that start and end, and events with
 * values. Each goes to {@link Analytics#event} under the name of the call and the event's name.
 */
public final class Analytics2 {

    private Analytics2() {
    }

    /**
     * Builds an array one longer than values, with name first and the values after it in the
     * caller's order. For example, begin("home", 5, "x") sends ("begin", ["home", 5, "x"]), and
     * with no values only [name] is sent. The values array itself must not be null, because its
     * length is read.
     */
    private static void record(String kind, String name, Object... values) {
        Object[] all = new Object[values.length + 1];
        all[0] = name;
        // Copies values into the array from the second position on, so the name in the first
        // position is kept.
        System.arraycopy(values, 0, all, 1, values.length);
        Analytics.event(kind, all);
    }

    /**
     * Every method from here on differs only in the kind string it passes, which is its own method
     * name.
     */
    public static void begin(String page, Object... values) {
        record("begin", page, values);
    }

    public static void end(String page, Object... values) {
        record("end", page, values);
    }

    public static void startPage(String page, Object... values) {
        record("startPage", page, values);
    }

    public static void endPage(String page, Object... values) {
        record("endPage", page, values);
    }

    public static void pageStart(String page, Object... values) {
        record("pageStart", page, values);
    }

    public static void pageEnd(String page, Object... values) {
        record("pageEnd", page, values);
    }

    public static void onPageStart(String page, Object... values) {
        record("onPageStart", page, values);
    }

    public static void onPageEnd(String page, Object... values) {
        record("onPageEnd", page, values);
    }

    public static void logEvent(String name, Object... values) {
        record("logEvent", name, values);
    }

    public static void logPromotion(String action, Object... values) {
        record("logPromotion", action, values);
    }

    public static void logPushEvent(String action, Object... values) {
        record("logPushEvent", action, values);
    }

    public static void pushEvent(String action, Object... values) {
        record("pushEvent", action, values);
    }

    public static void logSchemaEnter(String action, Object... values) {
        record("logSchemaEnter", action, values);
    }

    public static void schemaEvent(String action, Object... values) {
        record("schemaEvent", action, values);
    }

    public static void track(String category, Object... values) {
        record("track", category, values);
    }

    public static void trackAssist(String action, Object... values) {
        record("trackAssist", action, values);
    }

    public static void trackEvent(String name, Object... values) {
        record("trackEvent", name, values);
    }
}

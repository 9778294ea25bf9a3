package lorriren.util.analytics;

/**
 * The usage events of the welcome scenes after a social sign-in, each named after its method and
 * given the sign-in's source ("wechat", "qq").
 */
public final class LoginTracker {

    private LoginTracker() {
    }

    public static void trackShown(String source) {
        Analytics.event("trackShown", source);
    }

    public static void trackBindClick(String source) {
        Analytics.event("trackBindClick", source);
    }

    public static void trackLoginSuccess(String source) {
        Analytics.event("trackLoginSuccess", source);
    }
}

package lorriren.util.analytics;

/** The welcome video's usage event: the user left it, by skipping or at its end. */
public final class SplashAnalytics {
    private SplashAnalytics() {
    }

    public static void track() {
        Analytics.event("splashVideoExit");
    }
}

package app.sdk.crash.runtime;

/** The main thread's progress as the crash monitor sees it: the uptime it last began work (-1: none yet). */
public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public volatile long lastTs = -1;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }
}

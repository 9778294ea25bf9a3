package app.crash;

import android.content.Context;

/**
 * The crash monitor's state that the ensure reports read: the application context, set when the
 * monitor starts (no report is sent before), and its configuration.
 */
public final class AppLog {

    public static volatile Context context;

    public static final CrashCoreConfig config = CrashCoreConfig.instance;

    private AppLog() {
    }
}

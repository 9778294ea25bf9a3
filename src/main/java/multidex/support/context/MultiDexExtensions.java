package multidex.support.context;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The application sets it
 * at start (EpConfigureManager.configure and the application's onCreate).
 */
public final class MultiDexExtensions {

    public static Context appContext;

    private MultiDexExtensions() {
    }
}

package lorriren.commonutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import lorriren.App;

/**
 * The running application's context, for code that has none of its own.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        return App.getInstance();
    }

    public static Context getContext() {
        return App.getInstance();
    }

    /** Whether the installed build is debuggable. */
    public static boolean isDebug() {
        return (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

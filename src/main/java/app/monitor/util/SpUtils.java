package app.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {
    private SpUtils() {
    }

    /** The private preferences file of this name. */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

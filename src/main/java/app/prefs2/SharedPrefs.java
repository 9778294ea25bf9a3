package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import multidex.support.context.MultiDexExtensions;

/**
 * One named preferences file of the application, opened on first use; with no context given,
 * through the application context.
 */
public class SharedPrefs {

    private final Context context;
    private final String name;
    private SharedPreferences preferences;

    public SharedPrefs(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            Context ctx = context != null ? context : MultiDexExtensions.appContext;
            preferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }
}

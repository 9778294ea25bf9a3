package lorriren.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which guides (by name) the user has seen, so each is shown once.
 */
public class GuideStore {
    private final SharedPreferences pref;

    public GuideStore(Context context) {
        pref = context.getSharedPreferences("guide_store", Context.MODE_PRIVATE);
    }

    public boolean isShown(String name) {
        return pref.getBoolean(name, false);
    }

    public void markShown(String name) {
        pref.edit().putBoolean(name, true).apply();
    }
}

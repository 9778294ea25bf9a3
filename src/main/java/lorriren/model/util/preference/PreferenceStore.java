package lorriren.model.util.preference;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Reading and editing a named set of preferences, wherever they are kept.
 */
public interface PreferenceStore {
    SharedPreferences.Editor edit2();

    Map<String, ?> getAll();

    boolean getBoolean(String key, boolean defValue);

    boolean contains(String key);

    long getLong(String key, long defValue);

    int getInt(String key, int defValue);

    String getString2(String key, String defValue);

    Set<String> getStringSet(String key, Set<String> defValue);
}

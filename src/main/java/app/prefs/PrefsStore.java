/*
 * Declares read access to typed values looked up by string key, with overloads that take a
 * fallback default, plus an editor for writing values and registration of listeners that are told
 * when a key's value changes. It also lets callers check whether a key is present.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.LocalSettings.ValueChangedListener;

/**
 * Read access to stored preferences, plus registration for value changes.
 */
public interface PrefsStore {

    String getString(String key);

    String getString(String key, String defaultValue);

    void registerValChanged(Context context, String key, String defaultValue, ValueChangedListener listener);

    void unregisterValChanged(ValueChangedListener listener);

    float getFloat2(String key);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    float getFloat(String key, float defaultValue);

    SharedPreferences.Editor edit();


    boolean contains(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean value);
}

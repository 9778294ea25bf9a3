package com.bytedance.push.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push SDK's local settings (no registry serves that SDK): values kept in the
 * app's preferences file "push_multi_process_config"; a listener registered for a key is told when
 * its value changes.
 */
public class LocalSettings {
    public interface ValueChangedListener {
        void onValueChanged();
    }

    private final SharedPreferences preferences;
    // The preferences hold their listeners weakly: these keep them.
    private final java.util.List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public LocalSettings(Context context) {
        preferences = context.getSharedPreferences("push_multi_process_config", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void registerValChanged(Context context, final String key, String type, final ValueChangedListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changed) {
                if (key.equals(changed)) {
                    listener.onValueChanged();
                }
            }
        };
        listeners.add(changeListener);
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }
}

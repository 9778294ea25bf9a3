/*
 * Wraps a named SharedPreferences so that edits are also passed on across processes. edit()
 * returns an editor that writes through to the normal editor and records, per key, a type tag
 * whenever the new value differs from what the preferences currently read back. On apply or commit
 * the write goes to the delegate first, then each recorded key is handed to a provider chosen by
 * whether this is the main process, and the record is emptied. Clearing and string sets are
 * rejected.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.push.settings.storage.MainProcessSettingsProvider;
import com.bytedance.push.settings.storage.SmpProcessSettingsProvider;

import app.utils.ProcessUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiProcessPreferences extends BaseSharedPreferences {
    public final String prefsName;
    public final Context context;

    public MultiProcessPreferences(Context context, String prefsName) {
        super(context, prefsName);
        this.prefsName = prefsName;
        this.context = context;
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Each call gets a new editor with its own empty change record, so keys queued in one
        // editor are never flushed by another.
        return new MultiProcessEditor(context, super.edit());
    }

    public final class MultiProcessEditor implements SharedPreferences.Editor {
        public final SharedPreferences.Editor delegate;
        /**
         * Maps key to type tag; a later put for the same key overwrites the tag. The tags used are
         * boolean, float, integer, long and string.
         */
        public Map<String, String> pendingChanges = new ConcurrentHashMap<>();
        public final Context context;

        public MultiProcessEditor(Context context, SharedPreferences.Editor delegate) {
            this.context = context;
            this.delegate = delegate;
        }

        public final void flushPending() {
            for (Map.Entry<String, String> entry : pendingChanges.entrySet()) {
                String key = entry.getKey();
                String type = entry.getValue();
                // Checked for each entry; it selects the main-process or the other-process
                // provider, passes prefs name, key and tag, and runs the returned object.
                if (ProcessUtils.isMainProcess(context)) {
                    ((MainProcessSettingsProvider.a) MainProcessSettingsProvider.a(context, prefsName, key, type)).run();
                } else {
                    ((SmpProcessSettingsProvider.a) SmpProcessSettingsProvider.a(context, prefsName, key, type)).run();
                }
            }
            // Emptied after the loop, so a second apply or commit without new puts sends nothing.
            pendingChanges.clear();
        }

        @Override
        public void apply() {
            delegate.apply();
            flushPending();
        }

        @Override
        public SharedPreferences.Editor clear() {
            //TODO 多进程clear不提供支持
            throw new UnsupportedOperationException("clear not support");
        }

        @Override
        public boolean commit() {
            boolean result = delegate.commit();
            // Flushes even when the commit reports false; the delegate's result is still returned
            // unchanged.
            flushPending();
            return result;
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            delegate.putBoolean(key, value);

            // 当value与SP缓存值equals的时候，就不do provider IO通信了
            if (value == getBoolean(key, false)) {
                // For example, putBoolean with false on an absent key matches the default and
                // queues nothing, while true queues the boolean tag.
                pendingChanges.remove(key);
            } else {
                pendingChanges.put(key, "boolean");
            }

            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            delegate.putFloat(key, value);
            if (value == getFloat(key, 0)) {
                pendingChanges.remove(key);
            } else {
                pendingChanges.put(key, "float");
            }

            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            delegate.putInt(key, value);
            if (value == getInt(key, 0)) {
                pendingChanges.remove(key);
            } else {
                pendingChanges.put(key, "integer");
            }

            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            delegate.putLong(key, value);
            if (value == getLong(key, 0)) {
                pendingChanges.remove(key);
            } else {
                pendingChanges.put(key, "long");
            }

            return this;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            delegate.putString(key, value);
            // TextUtils.equals treats two nulls as equal, so putString with null on an absent key
            // queues nothing.
            if (TextUtils.equals(getString(key, null), value)) {
                pendingChanges.remove(key);
            } else {
                pendingChanges.put(key, "string");
            }

            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            // Rejected before the delegate is touched, so nothing is written for the key.
            throw new UnsupportedOperationException("not support putStringSet");
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            delegate.remove(key);
            // A key that is put and then removed in the same editor produces no notification.
            pendingChanges.remove(key);
            return this;
        }
    }
}

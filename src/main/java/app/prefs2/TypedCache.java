/*
 * Reads and writes typed values by key name, keeping each value in an in-memory map and, when the
 * key is persistent and the store has a preferences file, also in that file. getValue serves every
 * typed getter: it checks memory first, reads the file once on a miss and caches the result. put
 * is the single write path behind every setter: it updates memory and then writes through to the
 * file. Each public method that touches the map is synchronized on the instance, so memory and
 * file change together for one caller at a time.
 */
package app.prefs2;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed key-value store: values are kept in memory and, for persistent keys of a cache made over a
 * preferences file, written through to that file. Objects are stored as JSON. A key that was never
 * written reads as its default value.
 */
public class TypedCache {

    /** A key of the store: its name, the type of its value, its default and how it is kept. */
    public interface CacheKey {
        boolean isPersistent();

        boolean isEncrypted();

        Object getDefaultValue();

        String getKey();

        ValueType type();
    }

    public enum ValueType {
        Boolean, Int, Long, Float, String, Object, FrequencyRecord
    }

    private static final Gson GSON = new Gson();
    /**
     * Marks a name whose value is known to be null or absent, so a persistent key whose value is
     * absent is not read from the file again; a plain null from the map means only "not cached
     * yet".
     */
    private static final Object NULL = new Object();

    private final SharedPrefs prefs;
    /**
     * Keyed by key name, so two CacheKey objects with the same name share one entry.
     */
    private final Map<String, Object> memory = new HashMap<>();

    /** A store over a preferences file. */
    public TypedCache(SharedPrefs prefs) {
        this.prefs = prefs;
    }

    /** A store kept in memory only. */
    public TypedCache() {
        this(null);
    }

    /**
     * Unchecked cast: a stored value whose class differs from T fails only where the caller uses
     * the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(SettingKey<T> key) {
        return (T) getValue(key);
    }

    public <T> T get(CacheKey key, Class<T> type) {
        return getObject(key, type);
    }

    public synchronized Object getValue(CacheKey key) {
        Object value = memory.get(key.getKey());
        // A key that is not persistent, or a store with no file, never reads the file, so an
        // unwritten key goes straight to its default.
        if (value == null && persistent(key)) {
            value = read(key);
            memory.put(key.getKey(), value == null ? NULL : value);
        }
        // Example: a key never written, with default 5, is read as absent, cached as NULL and
        // returns 5 now and on every later call.
        return value == null || value == NULL ? key.getDefaultValue() : value;
    }

    public boolean getBoolean(CacheKey key) {
        Object value = getValue(key);
        // Any value that is not a Boolean, such as a String default, reads as false.
        return value instanceof Boolean && (Boolean) value;
    }

    public boolean isEnabled(CacheKey key) {
        return getBoolean(key);
    }

    public boolean isDialogShowed(CacheKey key) {
        return getBoolean(key);
    }

    public int getInt(CacheKey key) {
        Object value = getValue(key);
        // Numbers are narrowed: a stored Float 3.9 returns 3, and a non-number returns 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(CacheKey key) {
        Object value = getValue(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public float getFloat(CacheKey key) {
        Object value = getValue(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public String getString(CacheKey key) {
        Object value = getValue(key);
        // Returns null only when both the stored value and the default are null.
        return value == null ? null : value.toString();
    }

    public synchronized <T> T getObject(CacheKey key, Class<T> type) {
        Object value = getValue(key);
        // A null value returns null, and an instance of the type is returned as is; only other
        // values, such as a JSON string read from the file, reach Gson.
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        return GSON.fromJson(value.toString(), type);
    }

    public synchronized void put(CacheKey key, Object value) {
        // Storing null caches NULL, so later reads return the default without rereading the file.
        memory.put(key.getKey(), value == null ? NULL : value);
        if (persistent(key)) {
            write(key, value);
        }
    }

    public void set(CacheKey key, Object value) {
        put(key, value);
    }

    public void putValue(CacheKey key, Object value) {
        put(key, value);
    }

    public void putObject(CacheKey key, Object value) {
        put(key, value);
    }

    public void putBoolean(CacheKey key, boolean value) {
        put(key, value);
    }

    public void setBoolean(CacheKey key, boolean value) {
        put(key, value);
    }

    public void putInt(CacheKey key, int value) {
        put(key, value);
    }

    public void putLong(CacheKey key, long value) {
        put(key, value);
    }

    public void putFloat(CacheKey key, float value) {
        put(key, value);
    }

    public void putString(CacheKey key, String value) {
        put(key, value);
    }

    public synchronized void remove(CacheKey key) {
        memory.remove(key.getKey());
        if (persistent(key)) {
            // The memory entry is dropped too, so the next read finds the key missing from the
            // file and caches NULL.
            prefs.getPreferences().edit().remove(key.getKey()).apply();
        }
    }

    /** Forgets every value, in memory and in the file. */
    public synchronized void clear() {
        memory.clear();
        if (prefs != null) {
            // Clears the whole preferences file, including names that no persistent key of this
            // store uses.
            prefs.getPreferences().edit().clear().apply();
        }
    }

    private boolean persistent(CacheKey key) {
        return prefs != null && key.isPersistent();
    }

    private Object read(CacheKey key) {
        SharedPreferences sp = prefs.getPreferences();
        String name = key.getKey();
        // Without this check, a missing name would read as 0 or false instead of null, and the
        // key's default would be lost.
        if (!sp.contains(name)) {
            return null;
        }
        switch (key.type()) {
            case Boolean:
                return sp.getBoolean(name, false);
            case Int:
                return sp.getInt(name, 0);
            case Long:
                return sp.getLong(name, 0L);
            case Float:
                return sp.getFloat(name, 0f);
            // String, Object and FrequencyRecord keys are read back as strings; objects stay JSON
            // until getObject parses them.
            default:
                return sp.getString(name, null);
        }
    }

    private void write(CacheKey key, Object value) {
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        String name = key.getKey();
        if (value == null) {
            editor.remove(name);
        } else if (value instanceof Boolean && key.type() == ValueType.Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Number && key.type() == ValueType.Int) {
            editor.putInt(name, ((Number) value).intValue());
        } else if (value instanceof Number && key.type() == ValueType.Long) {
            editor.putLong(name, ((Number) value).longValue());
        } else if (value instanceof Number && key.type() == ValueType.Float) {
            editor.putFloat(name, ((Number) value).floatValue());
        } else if (value instanceof CharSequence) {
            editor.putString(name, value.toString());
        } else {
            editor.putString(name, GSON.toJson(value));
        }
        // apply() writes in the background, but memory already holds the value, so reads through
        // this store see it at once.
        editor.apply();
    }
}

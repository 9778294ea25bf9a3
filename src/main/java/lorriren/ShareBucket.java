package lorriren;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values that one screen hands to the next (registered as the bean {@link BeanKeys#BEAN_SHARE_BUCKET}). A value
 * stays until it is removed, except that {@link #takeObject} hands it over once and removes it.
 */
public class ShareBucket {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void putSticky(String key, Object value) {
        put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public Object getSticky(String key) {
        return values.get(key);
    }

    /** The value, removed from the bucket: a hand-over is read once. */
    public Object takeObject(String key) {
        return values.remove(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void removeSticky(String key) {
        values.remove(key);
    }
}

package app.push.util;

import java.util.ArrayList;
import java.util.HashMap;

/** The crash monitor's map of collected data; a key's list of values is made on first use. */
public class CrashDataMap<K, V> extends HashMap<K, V> {

    /** The key's value, a new empty list put there when the key has none. */
    @SuppressWarnings("unchecked")
    public V getOrCreate(K key) {
        V value = get(key);
        if (value == null) {
            value = (V) new ArrayList<Object>();
            put(key, value);
        }
        return value;
    }
}

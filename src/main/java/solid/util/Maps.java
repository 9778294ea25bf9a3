package solid.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers of the older code.
 */
public final class Maps {

    private Maps() {
    }

    /** A new hash map holding the entries of the given one. */
    public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> map) {
        return new HashMap<>(map);
    }
}

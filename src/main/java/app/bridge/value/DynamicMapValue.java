/*
 * Pairs a readable map with a key so that one map entry can be handed around as a Dynamic, with
 * instances kept in a shared pool for reuse.
 */
package app.bridge.value;

import com.bytedance.vmsdk.jsbridge.utils.Dynamic;
import com.bytedance.vmsdk.jsbridge.utils.ReadableMap;
import com.bytedance.vmsdk.jsbridge.utils.ReadableType;

import androidx.core.util.Pools.SimplePool;

public class DynamicMapValue implements Dynamic {

    /**
     * Shared pool that keeps at most 10 released instances for reuse.
     */
    public static final SimplePool<DynamicMapValue> pool = new SimplePool<>(10);

    public ReadableMap map;

    public String key;

    @Override
    public ReadableType getType() {
        // Both fields must be set; a null in either one means the instance has been released.
        if (map == null || key  == null) {
            throw new IllegalStateException("This dynamic value has been recycled");
        }
        return map.getType(key);
    }
}

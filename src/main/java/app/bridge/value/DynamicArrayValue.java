/*
 * Pairs a readable array with an index so that one array element can be handed around as a
 * Dynamic, with instances kept in a shared pool for reuse.
 */
package app.bridge.value;

import com.bytedance.vmsdk.jsbridge.utils.Dynamic;
import com.bytedance.vmsdk.jsbridge.utils.ReadableArray;
import com.bytedance.vmsdk.jsbridge.utils.ReadableType;

import androidx.core.util.Pools.SimplePool;

public class DynamicArrayValue implements Dynamic {

    /**
     * Shared pool that keeps at most 10 released instances for reuse instead of allocating new
     * ones.
     */
    public static final SimplePool<DynamicArrayValue> pool = new SimplePool<>(10);

    /**
     * A null array marks this instance as released; getType then refuses to run.
     */
    public ReadableArray array;

    /**
     * -1 means no index has been set yet; callers must assign a real index before reading.
     */
    public int position = -1;

    @Override
    public ReadableType getType() {
        if (array == null) {
            throw new IllegalStateException("This dynamic value has been recycled");
        }
        return array.getType(position);
    }
}

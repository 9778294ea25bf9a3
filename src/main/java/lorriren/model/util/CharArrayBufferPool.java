/*
 * Shares up to 10 reusable CharArrayBuffers across threads, so cursor reads can copy text without
 * a new buffer each time. obtain makes a new 32-char buffer when the pool is empty.
 */
package lorriren.model.util;

import android.database.CharArrayBuffer;
import androidx.core.util.Pools.SynchronizedPool;

public final class CharArrayBufferPool {

    private static final SynchronizedPool<CharArrayBuffer> POOL =
            new SynchronizedPool<CharArrayBuffer>(10);

    private CharArrayBufferPool() {
        // No instance
    }

    public static CharArrayBuffer obtain() {
        CharArrayBuffer buffer = POOL.acquire();
        return buffer == null ? new CharArrayBuffer(32) : buffer;
    }

    public static void recycle(CharArrayBuffer buffer) {
        POOL.release(buffer);
    }
}

// Stand-in for the logging SDK's log instance (no registry serves that SDK): writes each line at or
// above its level through LogWriter. c_3 is its handle; nativeSetLevel sets the level of the instance
// with that handle.
package com.bytedance.android.alog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import sdk.log.LogWriter;

public class Alog {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Alog> BY_HANDLE = new ConcurrentHashMap<>();

    public final long c_3;
    private volatile int level;

    public Alog() {
        c_3 = HANDLES.incrementAndGet();
        BY_HANDLE.put(c_3, this);
    }

    public static void nativeSetLevel(long handle, int level) {
        Alog alog = BY_HANDLE.get(handle);
        if (alog != null) {
            alog.level = level;
        }
    }

    /** level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. */
    public void a(int level, String tag, String message) {
        if (level >= this.level) {
            LogWriter.write(level, tag, message);
        }
    }
}

/*
 * Base lifecycle for a trace bound to one TracingContext: start() records the calling thread's id
 * and calls context.c(), while end() and close() check that id and call context.a() or
 * context.b(). In debug mode a call from another thread throws IllegalStateException.
 */
package app.trace.wrap;

import com.bytedance.apm.trace.api.TracingContext;

import app.monitor.AppContextHolder;
import app.perf.batch.BatchSettings;

public abstract class TracingWrapper {

    public final TracingContext context;

    public long startThreadId;

    public long lastThreadId;

    public TracingWrapper(TracingContext context) {
        this.context = context;

    }

    public void checkThread(long threadId) {
        // Outside debug mode the thread check does nothing.
        if (AppContextHolder.isDebugMode() && Thread.currentThread().getId() != threadId) {
            throw new IllegalStateException("ITracingWrapper start() should invoke in same thread as end()");
        }
    }

    public void close() {
        checkThread(lastThreadId);
        context.b();
    }

    public abstract BatchSettings startSpan(String operationName);

    public void end() {
        checkThread(lastThreadId);
        context.a();
    }

    public abstract void tag(String key, String value);

    public void start() {
        lastThreadId = startThreadId = Thread.currentThread().getId();
        context.c();
    }
}

package app.sdk.crash.runtime;

import app.sdk.crash.event.CrashEvent;
import app.sdk.net.concurrent.pool.ExecutorHolder;

/** Hands the crash events to a background thread, which reports them. */
public final class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(CrashEvent event) {
        ExecutorHolder.executor.execute(event);
    }
}

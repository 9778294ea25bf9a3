package app.sdk.net.concurrent.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDKs' shared pool for background tasks. */
public final class ExecutorHolder {

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private ExecutorHolder() {
    }
}

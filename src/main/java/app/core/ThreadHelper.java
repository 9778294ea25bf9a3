package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs tasks on named threads: each name gets one looper thread of that name, made on first use;
 * a null name means the main thread.
 */
public final class ThreadHelper {
    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    private ThreadHelper() {
    }

    public static void execute(String name, Runnable task) {
        handlerOf(name).post(task);
    }

    public static Looper looperOf(String name) {
        return handlerOf(name).getLooper();
    }

    private static synchronized Handler handlerOf(String name) {
        Handler handler = HANDLERS.get(name);
        if (handler == null) {
            Looper looper;
            if (name == null) {
                looper = Looper.getMainLooper();
            } else {
                HandlerThread thread = new HandlerThread(name);
                thread.start();
                looper = thread.getLooper();
            }
            handler = new Handler(looper);
            HANDLERS.put(name, handler);
        }
        return handler;
    }
}

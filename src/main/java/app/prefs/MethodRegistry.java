/*
 * Holds a process-wide map from method name to MethodHandler, seeded at class load with one
 * DefaultMethodHandler under its own name.
 */
package app.prefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MethodRegistry {

    public static Map<String, MethodHandler> handlers = new ConcurrentHashMap<>();

    static {
        MethodHandler handler = new DefaultMethodHandler();
        handlers.put(handler.getMethodName(), handler);
    }
}

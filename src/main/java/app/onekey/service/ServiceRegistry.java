package app.onekey.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one-click login's services, one instance a type: an initializer registers each, and its
 * users look it up by type (null while none is registered).
 */
public final class ServiceRegistry {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}

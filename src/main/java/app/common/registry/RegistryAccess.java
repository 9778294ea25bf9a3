package app.common.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push services, one implementation a type. A null implementation is not kept.
 */
public final class RegistryAccess {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private RegistryAccess() {
    }

    public static <T> void register(Class<T> type, T service) {
        if (service != null) {
            SERVICES.put(type, service);
        }
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}

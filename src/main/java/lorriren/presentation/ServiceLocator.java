package lorriren.presentation;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's beans (models, kits, spirits) by name. The application registers each bean
 * once; screens look them up by the same name.
 */
public final class ServiceLocator {

    private static final String TAG = "ServiceLocator";
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<String, Object> beans = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object bean) {
        beans.put(name, bean);
    }

    public void unregister(String name) {
        beans.remove(name);
    }

    /**
     * @throws IllegalStateException when no bean is registered under the name
     */
    public Object get(String name) {
        Object bean = beans.get(name);
        if (bean == null) {
            throw new IllegalStateException("No bean registered as " + name);
        }
        return bean;
    }

    public Object getBean(String name) {
        return get(name);
    }

    public Object getService(String name) {
        return get(name);
    }

    /** The bean, or null when none is registered under the name. */
    public Object peek(String name) {
        return beans.get(name);
    }

    public Object getOrNull(String name) {
        return peek(name);
    }

    public Object optService(String name) {
        return peek(name);
    }

    public Object lookup(String name) {
        return peek(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T find(String name) {
        return (T) peek(name);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}

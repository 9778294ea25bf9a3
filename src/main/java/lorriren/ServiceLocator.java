package lorriren;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's shared objects (models, kits, spirits), by the names of {@link BeanKeys}. The application
 * registers each one where the program starts, most as a factory that runs on the first request.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<String, Object> beans = new ConcurrentHashMap<>();
    private final Map<String, Callable<?>> factories = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }

    public static ServiceLocator a() {
        return INSTANCE;
    }

    /** A module's service or proxy, found by its interface through {@link ServiceLocator2}. */
    public static <T> T get(Class<T> service) {
        return ServiceLocator2.get(service);
    }

    /** Registers a bean that is made on its first request. */
    public void register(String key, Callable<?> factory) {
        factories.put(key, factory);
        beans.remove(key);
    }

    /** Registers a bean that already stands. */
    public void put(String key, Object bean) {
        beans.put(key, bean);
    }

    /** The bean of this name, made now if only its factory stands; fails when none is registered. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        Object bean = beans.get(key);
        if (bean != null) {
            return (T) bean;
        }
        Callable<?> factory = factories.get(key);
        if (factory == null) {
            throw new IllegalStateException("No bean registered as " + key);
        }
        synchronized (this) {
            bean = beans.get(key);
            if (bean == null) {
                try {
                    bean = factory.call();
                } catch (Exception e) {
                    throw new IllegalStateException("Bean " + key + " could not be made", e);
                }
                beans.put(key, bean);
            }
        }
        return (T) bean;
    }

    public <T> T getBean(String key) {
        return get(key);
    }

    public <T> T getService(String key) {
        return get(key);
    }

    public <T> T getSessionBean(String key) {
        return get(key);
    }

    public <T> T lookup(String key) {
        return get(key);
    }

    public <T> T a(String key) {
        return get(key);
    }

    /** The signed-in user's settings. */
    public lorriren.model.UserPrefs getUserPrefs() {
        return get(BeanKeys.BEAN_SESSION_MODEL);
    }

    /** Makes the bean now, so that it runs before its first user asks for it. */
    public void prepare(String key) {
        get(key);
    }

    public void initBean(String key) {
        get(key);
    }

    /** The bean of this name if it is registered, made on demand like {@link #get}; null otherwise. */
    public <T> T find(String key) {
        return beans.containsKey(key) || factories.containsKey(key) ? this.<T>get(key) : null;
    }

    public <T> T getBeanOrNull(String key) {
        return find(key);
    }

    public <T> T getOrNull(String key) {
        return find(key);
    }

    /** The bean only if it has already been made; never makes it. */
    @SuppressWarnings("unchecked")
    public <T> T getIfPresent(String key) {
        return (T) beans.get(key);
    }

    public <T> T peek(String key) {
        return getIfPresent(key);
    }
}

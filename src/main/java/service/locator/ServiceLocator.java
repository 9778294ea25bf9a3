/*
 * Resolves service implementations by class, trying each source in turn until one yields a
 * non-null object: DefaultRegistry when the name is registered, then the first registered
 * Provider, then ServiceImplFactory's cached single instances, then Registry.load. After that it
 * retries DefaultRegistry and finally falls back to an empty proxy. getServices collects every
 * implementation, first from providers, otherwise from ServiceImplFactory's sets, otherwise from
 * Registry.load. The resolved set records services answered by providers, the factory or Registry.
 */
package service.locator;

import android.text.TextUtils;

import com.bytedance.timon.ruler.adapter.RulerBusinessServiceImpl;
import com.bytedance.timon_monitor_impl.MonitorBusinessServiceImpl;
import com.bytedance.timon_monitor_impl.MonitorLifecycleServiceImpl;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLocator {
  /**
   * Maps each service class to its providers; getService uses only one provider per class while
   * getServices calls them all.
   */
  public final ConcurrentHashMap<Class<?>, Set<Provider<?>>> providers;
  public final Set<Class<?>> resolved;
  /**
   * Volatile so a change from another thread is seen; getService reads it once at entry so a
   * single call uses one consistent value.
   */
  public volatile boolean enabled;

  public ServiceLocator(Config config) {
    providers = new ConcurrentHashMap<>();
    Map<Class<?>, Object> servicesMap = Collections.synchronizedMap(new HashMap<>());
    enabled = true;
    resolved = Collections.synchronizedSet(new HashSet<>());
  }

  public <T> T getService(Class<T> service) {
    final boolean autoFindEnabled = enabled;

    DefaultRegistry defaultRegistry = DefaultRegistry.Holder.INSTANCE;
    String className = defaultRegistry.implNames.get(service.getName());
    // Counts as registered only when implNames maps the service to a non-empty class name and that
    // name is also in registeredNames.
    boolean isClassRegistered =
        !TextUtils.isEmpty(className) && defaultRegistry.registeredNames.contains(className);
    T implementObj = null;
    if (isClassRegistered) {
      implementObj = (T) defaultRegistry.getImpl(service);
      if (implementObj != null) return implementObj;
    }

    Set<Provider<?>> itemProviders = providers.get(service);
    if (itemProviders != null && !itemProviders.isEmpty()) {
      // Takes the first element of toArray, so which provider wins depends on the set's iteration
      // order.
      implementObj = (T) ((Provider<?>) itemProviders.toArray()[0]).get();
    }
    if (implementObj != null) {
      // DefaultRegistry results return before this point and are never added to resolved.
      resolved.add(service);
      return implementObj;
    }

    // Cached single instance from the generated factory, created on first request
    ServiceImplFactory factory = ServiceImplFactory.Holder.INSTANCE;
    String serviceName = service.getName();
    implementObj = (T) factory.instances.get(serviceName);
    // The missing set stops unknown names from reaching the switch again. For ITMLifecycleService
    // this path yields only MonitorLifecycleServiceImpl, while getServices, via createImpls,
    // returns three implementations.
    if (implementObj == null && !factory.missing.contains(serviceName)) {
      switch (service.getName()) {
        case "com.bytedance.timon_monitor_api.IMonitorBusinessService":
          implementObj = (T) new MonitorBusinessServiceImpl();
          factory.instances.put("com.bytedance.timon_monitor_api.IMonitorBusinessService", implementObj);
          break;
        case "com.bytedance.timonbase.ITMBusinessService":
          implementObj = (T) new MonitorBusinessServiceImpl();
          factory.instances.put("com.bytedance.timonbase.ITMBusinessService", implementObj);
          break;
        case "com.bytedance.timonbase.ITMLifecycleService":
          implementObj = (T) new MonitorLifecycleServiceImpl();
          factory.instances.put("com.bytedance.timonbase.ITMLifecycleService", implementObj);
          break;
        case "com.bytedance.timon.ruler.adapter.impl.IRulerBusinessService":
          implementObj = (T) new RulerBusinessServiceImpl();
          factory.instances.put("com.bytedance.timon.ruler.adapter.impl.IRulerBusinessService", implementObj);
          break;
        default:
          factory.missing.add(service.getName());
      }
    }
    if (implementObj != null) {
      resolved.add(service);
      return implementObj;
    }

    final Iterator<T> iterator = Registry.load(service);
    if (iterator.hasNext()) {
      // Only the first loaded implementation is used; any others are ignored.
      implementObj = iterator.next();
    }
    if (implementObj != null) {
      resolved.add(service);
      return implementObj;
    }

    // Retries DefaultRegistry only when the registered check failed earlier, so a registered
    // service whose getImpl returned null is not asked twice.
    if (!isClassRegistered) {
      implementObj = (T) defaultRegistry.getImpl(service);
    }
    if (implementObj != null) return implementObj;

    if (autoFindEnabled) {
      // Only interfaces can be proxied; for a concrete class the method returns null.
      if (service.isInterface()) {
        return (T)
            Proxy.newProxyInstance(
                service.getClassLoader(), new Class<?>[] {service}, new EmptyServiceHandler());
      }
    }
    return null;
  }

  public <T> Set<T> getServices(Class<T> clz) {
    final Set<Provider<?>> itemProviders = providers.get(clz);
    Set<T> impls;

    // When any provider is registered, the factory and Registry are skipped, and each provider's
    // get is called anew on every call, in the set's iteration order.
    if (itemProviders != null && !itemProviders.isEmpty()) {
      impls = Collections.synchronizedSet(new LinkedHashSet<>());
      for (Provider<?> provider : itemProviders) {
        impls.add((T) provider.get());
      }
    } else {
      // This returns the factory's cached set itself, so every caller shares the same set object.
      impls = ServiceImplFactory.Holder.INSTANCE.getImpls(clz);
      if (impls == null || impls.isEmpty()) {
        // Used when the factory returns null or an empty set; this result is built fresh on each
        // call and is not cached.
        final Iterator<T> iterator = Registry.load(clz);
        impls = Collections.synchronizedSet(new LinkedHashSet<>());
        while (iterator.hasNext()) {
          impls.add(iterator.next());
        }
      }
    }

    return impls;
  }

  public static final class Holder {
    /**
     * The shared locator is built with a null Config.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator(null);
  }

  public static final class Config {
  }
}

/*
 * Named registry that drives bean lifecycles. put runs onCreate after storing a bean, replace
 * destroys the old bean and then creates the new one, and clear destroys all beans in insertion
 * order before emptying the map. Every method holds the registry's lock, so the lifecycle hooks
 * run under it.
 */
package solid.infrastructure;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import solid.util.L;

/**
 * A bean manager.
 */
public final class BeanRegistry {
  private static final String TAG = BeanRegistry.class.getSimpleName();
  private Map<String, Bean> beanMap;

  public BeanRegistry() {
    beanMap = new LinkedHashMap<String, Bean>(64);
  }

  /**
   * A taken name throws IllegalStateException before anything is stored or created.
   */
  public synchronized void put(@NonNull String beanName, @NonNull Bean bean) {
    if (L.enable()) L.i(TAG, "add bean: " + bean.getClass().getSimpleName());
    Bean b = beanMap.get(beanName);
    if (b != null) {
      throw new IllegalStateException("bean " + beanName + " exist");
    }
    beanMap.put(beanName, bean);
    bean.onCreate();
  }

  /**
   * The name must already exist; the new bean is stored before the old one's onDestroy runs.
   */
  public synchronized void replace(@NonNull String beanName, @NonNull Bean bean) {
    Bean b = beanMap.get(beanName);
    if (b == null) {
      throw new IllegalStateException("bean " + beanName + " not exist");
    }
    beanMap.put(beanName, bean);
    if (L.enable())
      L.i(TAG,
          "replace bean " + b.getClass().getSimpleName() + " with " + bean.getClass().getSimpleName());
    b.onDestroy();
    bean.onCreate();
  }

  @NonNull
  public synchronized <T extends Bean> T get(@NonNull String name) {
    return (T) beanMap.get(name);
  }

  public synchronized boolean contains(@NonNull String name) {
    return beanMap.containsKey(name);
  }

  public synchronized void clear() {
    // LinkedHashMap iteration destroys beans in the order they were added.
    for (Bean bean : beanMap.values()) {
      bean.onDestroy();
      if (L.enable()) L.i(TAG, "destroy bean: " + bean.getClass().getSimpleName());
    }
    beanMap.clear();
  }
}

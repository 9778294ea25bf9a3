/*
 * Creates and caches implementation sets, keyed by interface name, for four known interface names.
 * getImpls first checks the multiInstances cache and the unavailableNames negative cache, and only
 * calls createImpls when neither has the name. createImpls either builds, stores and returns a
 * fresh HashSet or records the name as unavailable and returns null. The instances and missing
 * fields are not touched here; ServiceLocator.getService uses them as its single-instance cache.
 */
package service.locator;

import com.bytedance.timon_monitor_impl.MonitorBusinessServiceImpl;
import com.bytedance.timon_monitor_impl.MonitorLifecycleServiceImpl;
import com.bytedance.timonbase.TMBaseLifecycleService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceImplFactory {

    /**
     * Holder idiom: INSTANCE is built when Holder is first initialized, so the JVM's class
     * initialization makes creation happen once.
     */
    public static class Holder {
        public static final ServiceImplFactory INSTANCE = new ServiceImplFactory();
    }

    /**
     * Single-instance cache filled by ServiceLocator.getService, with missing as its matching set
     * of names known to have no implementation.
     */
    public Map<String, Object> instances;
    public final Set<String> missing;
    public Map<String, Set<Object>> multiInstances;
    public final Set<String> unavailableNames;

    public ServiceImplFactory() {
        instances = new ConcurrentHashMap<>();
        missing = Collections.synchronizedSet(new HashSet<>());
        multiInstances = new ConcurrentHashMap<>();
        unavailableNames = Collections.synchronizedSet(new HashSet<>());
    }

    public <T> Set<T> getImpls(Class<T> interfaceClass) {
        String interfaceName = interfaceClass.getName();

        Set<T> s = (Set<T>) multiInstances.get(interfaceName);
        // For a name in unavailableNames, s is null here, so the method returns null rather than
        // an empty set.
        if (s != null || unavailableNames.contains(interfaceName)) {
            return s;
        }
        return createImpls(interfaceClass);
    }

    public final <T> Set<T> createImpls(Class<T> interfaceClass) {
        // The match is on the class-name string, so the listed interfaces need not be referenced
        // as classes here.
        switch (interfaceClass.getName()) {
            case "com.bytedance.timon_monitor_api.IMonitorBusinessService":
                Set<T> bizThemis = new HashSet<>();
                bizThemis.add((T) new MonitorBusinessServiceImpl());
                multiInstances.put("com.bytedance.timon_monitor_api.IMonitorBusinessService", (Set<Object>) bizThemis);
                return bizThemis;
            case "com.bytedance.timonbase.ITMBusinessService":
                Set<T> bizTimon = new HashSet<>();
                bizTimon.add((T) new MonitorBusinessServiceImpl());
                multiInstances.put("com.bytedance.timonbase.ITMBusinessService", (Set<Object>) bizTimon);
                return bizTimon;
            case "com.bytedance.timonbase.ITMLifecycleService":
                // This is the only entry with more than one implementation; HashSet gives the
                // three objects no defined iteration order.
                Set<T> bizTimonBase = new HashSet<>();
                bizTimonBase.add((T) new com.bytedance.timon.ruler.adapter.RulerServiceImpl());
                bizTimonBase.add((T) new MonitorLifecycleServiceImpl());
                bizTimonBase.add((T) new TMBaseLifecycleService());
                multiInstances.put("com.bytedance.timonbase.ITMLifecycleService", (Set<Object>) bizTimonBase);
                return bizTimonBase;
            case "com.bytedance.timon.ruler.adapter.impl.IRulerBusinessService":
                Set<T> bizRuler = new HashSet<>();
                bizRuler.add((T) new com.bytedance.timon.ruler.adapter.RulerBusinessServiceImpl());
                multiInstances.put("com.bytedance.timon.ruler.adapter.impl.IRulerBusinessService", (Set<Object>) bizRuler);
                return bizRuler;
            default:
                // Recording the name means later getImpls calls return null straight away without
                // rerunning this switch.
                unavailableNames.add(interfaceClass.getName());
        }
        return null;
    }

}

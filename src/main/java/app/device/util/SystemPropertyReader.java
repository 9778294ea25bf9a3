/*
 * Reads Android system properties by key and keeps non-null results in a static map. Each read
 * first passes through the hook list registered for the property-get API, and a hook may answer in
 * place of the real SystemProperties.get. If that path throws, the code falls back to calling get
 * reflectively on a SystemProperties instance, and that reflective invoke goes through its own
 * hook list. Any failure on the fallback path except IllegalArgumentException leaves an empty
 * string, which is cached like any other value.
 */
package app.device.util;

import android.os.SystemProperties;
import android.util.Log;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemPropertyReader {
    public static volatile Object systemPropertiesInstance;
    /**
     * Never cleared, so the first non-null value for a key, including the empty fallback, is
     * returned for the rest of the process.
     */
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();

    // Stores the created instance in the field but always returns null
    public static final Object initSystemProperties() {
        synchronized (EmptyMarker.class) {
            try {
                systemPropertiesInstance = Class.forName("android.os.SystemProperties").newInstance();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    public static Object getProperty(String key) throws IllegalArgumentException {
        // A hit returns at once, so hooks and the platform see only the first read of each key.
        Object cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        String property;
        try {
            property = readSystemProperty(key);
        } catch (Throwable th) {
            th.printStackTrace();
            // Set before the fallback so that any later failure still yields an empty string, for
            // example a null instance after construction failed.
            property = "";
            try {
                initSystemProperties();
                Object sysProp = systemPropertiesInstance;
                Method getMethod = sysProp.getClass().getMethod("get", String.class);
                property = (String) invokeMethod(getMethod, sysProp, new Object[]{key});
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (Throwable th2) {
                // keep the empty string
            }
        }
        if (property != null) {
            cache.put(key, property);
        }
        return property;
    }

    public static String readSystemProperty(String key) throws IllegalArgumentException {
        ArrayList skippedHooks = new ArrayList<>();
        Object[] args = {key};
        HookOptions options = new HookOptions(false);
        Integer apiId = 101604;
        HookEntry entry = HookRegistry.entries.get(apiId);
        // If this API id has no entry, the shared default hook list is used.
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = hooks.length;
        int i = 0;
        HookResult result;
        // Give each registered hook the chance to intercept the call
        while (true) {
            if (i >= length) {
                // No hook intercepted, which includes an empty list, so the real property read
                // below runs.
                result = new HookResult(false, null);
                break;
            }
            ApiHook hook = hooks[i];
            try {
                result = hook.preInvoke(101604, "android/os/SystemProperties", "get", SystemProperties.class, args, "java.lang.String",
                        options);
                // The first hook that intercepts decides the result, and later hooks are not
                // consulted.
                if (result.intercepted) {
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                // A hook that throws is logged, and the loop moves on to the next hook instead of
                // stopping the read.
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (String) result.value;
        }
        return SystemProperties.get(key);
    }

    public static Object invokeMethod(Method method, Object target, Object[] args) throws IllegalArgumentException {
        try {
            ArrayList skippedHooks = new ArrayList<>();
            // Hooks receive the target and the argument array as two elements, matching the
            // parameters of Method.invoke.
            Object[] hookArgs = {target, args};
            HookOptions options = new HookOptions(true);
            Integer apiId = 110000;
            HookEntry entry = HookRegistry.entries.get(apiId);
            ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
            int length = hooks.length;
            int i = 0;
            HookResult result;
            // Give each registered hook the chance to intercept the call
            while (true) {
                if (i >= length) {
                    result = new HookResult(false, null);
                    break;
                }
                ApiHook hook = hooks[i];
                try {
                    result = hook.preInvoke(110000, "java/lang/reflect/Method", "invoke", method, hookArgs, "java.lang.Object", options);
                    if (result.intercepted) {
                        break;
                    }
                    skippedHooks.add(hook);
                } catch (Exception e) {
                    Log.e("HeliosApiHook", null, e);
                }
                i++;
            }
            if (result.intercepted) {
                return result.value;
            }
            // Exceptions from the real invoke, such as InvocationTargetException, reach
            // sneakyThrow and are rethrown unchanged rather than wrapped.
            return method.invoke(target, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as it is; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}

/*
 * Finds the current process name by trying four sources in turn and stopping at the first
 * non-empty answer: Application.getProcessName on API 28 and above, a reflective call to
 * ActivityThread.currentProcessName, the /proc cmdline file, and finally ActivityManager's
 * running-process list. The ActivityManager query is first offered to registered ApiHook
 * instances, which may supply the list instead of the system. A found name is kept in a public
 * static field and returned at once on later calls.
 */
package app.process2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the name of the current process.
 */
public class ProcessNameResolver {
    /**
     * Shared cache for the resolved name; null or empty means unresolved, so every call in that
     * state runs the whole lookup chain again.
     */
    public static String cachedProcessName;

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        BufferedReader reader = null;
        // Application.getProcessName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                cachedProcessName = Application.getProcessName();
            } catch (Exception e) {
                e.printStackTrace();
                cachedProcessName = null;
            }
        } else {
            cachedProcessName = null;
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // Internal method android.app.ActivityThread
        try {
            // Passing false means the class is not initialized by this lookup; any failure, such
            // as a missing class or method or a denied access, leads to the cmdline fallback.
            Class classActivityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = classActivityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object object = method.invoke(null);
            if (object instanceof String) {
                cachedProcessName = (String) object;
            } else {
                cachedProcessName = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            cachedProcessName = null;
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // Read /proc/$pid/cmdline
        try {
            // The cmdline file holds NUL-separated arguments, and ISO-8859-1 maps each byte to one
            // char. The loop stops at the first NUL (read returns 0) or at end of file (-1), so it
            // keeps only the first argument; for example, "app:push\0" yields "app:push".
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    "/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            cachedProcessName = processName.toString();
        } catch (Throwable e) {
            cachedProcessName = null;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // Get the process name using ActivityManager.
        if (context != null) {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // Registered API hooks may supply the result of getRunningAppProcesses; the first one that intercepts wins.
                List<ApiHook> skippedHooks = new ArrayList<>();
                Object[] args = new Object[0];
                HookOptions options = new HookOptions(false);
                // The same key, 101303, selects the hook list from the registry and is passed to
                // each preInvoke call; without a registry entry the default hooks are consulted.
                HookEntry entry = HookRegistry.entries.get(101303);
                ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
                HookResult result = null;
                // A hook that throws is logged and the next hook is tried, so one faulty hook does
                // not block the lookup.
                for (ApiHook hook : hooks) {
                    try {
                        HookResult hookResult = hook.preInvoke(101303, "android/app/ActivityManager", "getRunningAppProcesses",
                                am, args, "java.util.List", options);
                        if (hookResult.intercepted) {
                            result = hookResult;
                            break;
                        }
                        skippedHooks.add(hook);
                    } catch (Exception e) {
                        Log.e("HeliosApiHook", null, e);
                    }
                }
                // When no hook intercepted, this placeholder result makes the code below call the
                // real getRunningAppProcesses.
                if (result == null) {
                    result = new HookResult(false, null);
                }
                List<ActivityManager.RunningAppProcessInfo> processes;
                if (result.intercepted) {
                    // The hook's value is cast without checking; a null value leaves processes
                    // null and the method falls through to return null.
                    processes = (List<ActivityManager.RunningAppProcessInfo>) result.value;
                } else {
                    processes = am.getRunningAppProcesses();
                }
                if (processes != null) {
                    // Entries are matched by pid, so the name of the entry that shares this
                    // process's pid is cached and returned.
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == pid) {
                            cachedProcessName = process.processName;
                            return cachedProcessName;
                        }
                    }
                }
            }
        }
        // All sources failed, so the cache is cleared and the next call will retry from the start.
        cachedProcessName = null;
        return null;
    }
}

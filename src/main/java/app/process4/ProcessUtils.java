/*
 * Works out which of the app's processes the code runs in, and offers small process-level helpers.
 * getCurrentProcessName finds the name once and caches it in processName. It first matches its own
 * pid against the process list from getRunningProcesses, then falls back to /proc. isMainProcess,
 * getProcessSuffix and the smp and keeper checks all read that cached name. The two
 * ActivityManager queries first offer the call to the registered ApiHook list, which may answer it
 * instead of the system.
 */
package app.process4;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.bytedance.common.utility.Logger;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import common.util.CommonUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtils {
    /**
     * Cache filled by getCurrentProcessName; while it is null or empty, each call repeats the
     * lookup.
     */
    public static String processName;
    public static volatile boolean isPushService;

    /**
     * If the process name is the same as the package name, it is the main process.
     */
    public static boolean isMainProcess(Context context) { // 判断是否在主进程
        String processName = ProcessUtils.getCurrentProcessName(context);
        if(processName != null && processName.contains(":")) {// 主进程名字中不包含":"
            return false;
        } else {
            // A name without a colon must still equal the package name exactly; a null name never
            // counts as the main process.
            return processName != null && processName.equals(context.getPackageName());
        }
    }

    /** The process whose name ends with ":smp". */
    public static boolean isSmpProcess(Context context) {
        // Comparing the suffix cannot hit null, since getProcessSuffix returns "main" rather than
        // null.
        return getProcessSuffix(context).equals("smp");
    }

    /** The process whose name ends with ":keeper". */
    public static boolean isKeeperProcess(Context context) {
        return getProcessSuffix(context).equals("keeper");
    }

    /** What follows the ":" of the process name, or "main" for the main process. */
    public static String getProcessSuffix(Context context) {
        String name = getCurrentProcessName(context);
        if (name == null || !name.contains(":")) {
            return "main";
        }
        // Everything after the first colon is kept, so "pkg:smp" gives "smp" and "pkg:a:b" gives
        // "a:b".
        return name.substring(name.indexOf(':') + 1);
    }

    /** Enables or disables one of the app's components; a component that is not declared is left as it is. */
    public static void setComponentEnabled(Context context, String className, boolean enabled) {
        try {
            // DONT_KILL_APP keeps the running app alive while the state changes; any exception,
            // such as one for an undeclared class name, is only logged.
            context.getPackageManager().setComponentEnabledSetting(new android.content.ComponentName(context, className),
                    enabled ? android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    android.content.pm.PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Log.w("Process", "no component " + className);
        }
    }

    /**
     * Asks each ApiHook in order whether it takes over getRunningAppProcesses. The first hook
     * whose result is intercepted supplies the list. A hook that throws is logged and the next one
     * is tried. The system is called only when no hook intercepts.
     */
    public static List getRunningProcesses(ActivityManager act) {
        // hooks that did not handle the call
        List applist = new ArrayList();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101303);
        // Hooks registered under this call's id are used; without an entry the default hook list
        // applies.
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        for (ApiHook hook: hooks) {
            try {
                HookResult hr = hook.preInvoke(101303, "android/app/ActivityManager", "getRunningAppProcesses", act, args, "java.util.List", options);
                if (hr.intercepted) {
                    return (List) hr.value;
                }
                applist.add(hook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
        }

        return act.getRunningAppProcesses();
    }

    /**
     * Same hook chain as getRunningProcesses, for getRunningServices; num is passed to the hooks
     * as the only argument and then to the system call.
     */
    public static List getRunningServices(ActivityManager act,int num) {
        // hooks that did not handle the call
        List applist = new ArrayList();
        Object[] args = new Object[]{num};
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101302);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        for (ApiHook hook: hooks) {
            try {
                HookResult hr = hook.preInvoke(101302, "android/app/ActivityManager", "getRunningServices", act, args, "java.util.List", options);
                if (hr.intercepted) {
                    return (List) hr.value;
                }
                applist.add(hook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
        }

        //经过HeliosApiHook 如果调用本地函数
        return act.getRunningServices(num);
    }
    /**
     * Formats bytes as upper-case two-digit hex pairs separated by single spaces, e.g. {10, -1}
     * gives "0A FF"; an empty array gives an empty string.
     */
    public static String toHexString(byte[] b) {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so -1 becomes "ff"
            // rather than "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            builder.append(hex);
            builder.append(" ");
        }
        // trim removes the space appended after the last pair.
        return builder.toString().toUpperCase().trim();
    }

    public static String getCurrentProcessName(Context context) { // 当前进程名
        if (!CommonUtils.GeneralUtilsKt.isNullOrEmptyString(processName)) {
            return processName;
        } else {
            try {
                int pid = Process.myPid();
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Going through getRunningProcesses lets a hook supply the list; if no entry has
                // this pid, the /proc fallback runs.
                List<ActivityManager.RunningAppProcessInfo> applist = getRunningProcesses(mActivityManager);
                for (ActivityManager.RunningAppProcessInfo process : applist) {
                    if (process.pid == pid) {
                        if (Logger.debug()) {
                            Logger.d("Process", "processName = " + process.processName);
                        }

                        processName = process.processName;
                        return processName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fall back to reading the name from /proc
            BufferedReader reader = null;
            String line = null;
            try {
                // cmdline holds the process name followed by a zero byte; ISO-8859-1 maps each
                // byte to exactly one char.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
                int c;
                StringBuilder stringBuilder = new StringBuilder();
                // The loop stops at the first zero byte or at end of stream, so only the name is
                // kept and not any arguments after it.
                while ((c = reader.read()) > 0) {
                    stringBuilder.append((char) c);
                }

                if (Logger.debug()) {
                    Logger.d("Process", "get processName = " + stringBuilder.toString());
                }

                line = stringBuilder.toString();
            } catch (Throwable ignored) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ignored) {
                }
            }
            // If reading failed, null is cached, so the next call tries both lookups again.
            processName = line;
            return processName;
        }
    }
}

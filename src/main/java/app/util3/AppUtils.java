/*
 * Answers process-level questions: the current process name, whether this is the main process,
 * whether a package is installed, and whether a URI can be opened. getProcessName tries three
 * sources in turn and caches the outcome in a static field, and initProcessState uses the name to
 * set isMainProcess. Calls to getRunningAppProcesses and getPackageInfo first pass through the
 * hooks registered in HookRegistry for their id. The first hook that intercepts supplies the
 * result, and the platform call is then skipped.
 */
package app.util3;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AppUtils {
    public static boolean isMainProcess = true;
    public static String processName;

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static String getProcessName(Context context) {
        // Only a non-empty cached name is returned. Every stage below overwrites the cache, even
        // with null, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String foundName = null;
        String applicationProcessName;
        // Application.getProcessName exists only from API 28 (P), so older versions go straight to
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                applicationProcessName = Application.getProcessName();
            }
            catch (Exception exception) {
                exception.printStackTrace();
                applicationProcessName = null;
            }
        } else {
            applicationProcessName = null;
        }
        AppUtils.processName = applicationProcessName;
        if (!TextUtils.isEmpty(applicationProcessName)) {
            return AppUtils.processName;
        }
        String threadProcessName;
        try {
            // Calls the hidden ActivityThread.currentProcessName by reflection. Any Throwable,
            // including a missing method, gives null and falls through to the next source.
            Method currentProcessName = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
            currentProcessName.setAccessible(true);
            Object value = currentProcessName.invoke(null);
            if (value instanceof String) {
                threadProcessName = (String) value;
            } else {
                threadProcessName = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            threadProcessName = null;
        }
        AppUtils.processName = threadProcessName;
        if (!TextUtils.isEmpty(threadProcessName)) {
            return AppUtils.processName;
        }
        if (context != null) {
            int pid = Process.myPid();
            // Last resort: find this pid among the running app processes.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                // Give the registered API hooks a chance to answer getRunningAppProcesses first
                List<ApiHook> skippedHooks = new ArrayList<>();
                Object[] args = new Object[0];
                HookOptions options = new HookOptions(false);
                HookEntry entry = HookRegistry.entries.get(101303);
                ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
                HookResult result = null;
                // Each hook is asked in order, and an exception from one is logged before the next
                // is tried. With no registry entry for this id the default hooks are used. If no
                // hook intercepts, the real getRunningAppProcesses is called.
                for (ApiHook hook : hooks) {
                    try {
                        HookResult hookResult = hook.preInvoke(101303, "android/app/ActivityManager", "getRunningAppProcesses", activityManager,
                                args, "java.util.List", options);
                        if (hookResult.intercepted) {
                            result = hookResult;
                            break;
                        }
                        skippedHooks.add(hook);
                    } catch (Exception e) {
                        Log.e("HeliosApiHook", null, e);
                    }
                }
                if (result == null) {
                    result = new HookResult(false, null);
                }
                List<ActivityManager.RunningAppProcessInfo> processes;
                if (result.intercepted) {
                    // An intercepting hook's value is taken as the process list; a null list
                    // leaves foundName null.
                    processes = (List<ActivityManager.RunningAppProcessInfo>) result.value;
                } else {
                    processes = activityManager.getRunningAppProcesses();
                }
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                        if (processInfo.pid == pid) {
                            foundName = processInfo.processName;
                            break;
                        }
                    }
                }
            }
        }
        // Cached even when null, so a failed lookup runs again on the next call.
        AppUtils.processName = foundName;
        return foundName;
    }

    public static boolean isWeChatInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isDouyinInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.ss.android.ugc.aweme");
    }

    public static boolean isQqInstalled(Context context) {
        boolean b = AppUtils.isPackageInstalled(context, "com.tencent.mqq");
        boolean b2 = true;
        // True when either package is found; the second package is checked only when the first is
        // missing.
        if (!b && !AppUtils.isPackageInstalled(context, "com.tencent.mobileqq")) {
            b2 = false;
        }
        return b2;
    }

    public static boolean canOpenAlipay(Context context) {
        boolean b = true;
        // True when some activity resolves a VIEW intent for this URI.
        if (new Intent("android.intent.action.VIEW", Uri.parse("alipays://platformapi/startApp")).resolveActivity(context.getPackageManager()) == null) {
            b = false;
        }
        return b;
    }

    public static void initProcessState(Context context) {
        String processName = AppUtils.getProcessName(context);
        Logger2.verbose("EP_Init", "currentProcessName: " + processName);
        // An unknown name counts as the main process, and so does a name equal to the
        // application's declared process name. For example, a name like com.x:push against com.x
        // does not match, so it gives false.
        boolean b = processName == null || TextUtils.equals(context.getApplicationInfo().processName, processName);
        AppUtils.isMainProcess = b;
        if (processName != null && !TextUtils.equals(context.getPackageName() + ":push", processName)) {
            boolean b3 = TextUtils.equals(context.getPackageName() + ":pushservice", processName);
        }
    }

    /**
     * Only NameNotFoundException means not installed; other exceptions propagate. A hook that
     * intercepts with a null PackageInfo still counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            AppUtils.getPackageInfoSafe(context.getPackageManager(), packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
    }

    public static PackageInfo getPackageInfoSafe(PackageManager packageManager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // Give the registered API hooks a chance to answer getPackageInfo first
        List<ApiHook> skippedHooks = new ArrayList<>();
        Object[] args = {packageName, flags};
        HookOptions options = new HookOptions(false);
        // Same hook chain as in getProcessName, keyed by this api id. With hooks A and B where
        // only B intercepts with value v, v is returned and PackageManager is never called.
        HookEntry entry = HookRegistry.entries.get(101312);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        HookResult result = null;
        for (ApiHook hook : hooks) {
            try {
                HookResult hookResult = hook.preInvoke(101312, "android/content/pm/PackageManager", "getPackageInfo", packageManager, args,
                        "android.content.pm.PackageInfo", options);
                if (hookResult.intercepted) {
                    result = hookResult;
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
        }
        if (result == null) {
            result = new HookResult(false, null);
        }
        if (result.intercepted) {
            return (PackageInfo) result.value;
        }
        return packageManager.getPackageInfo(packageName, flags);
    }
}

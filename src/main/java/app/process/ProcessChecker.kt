/*
 * Decides whether the running process is the app's main process and keeps the results in two
 * shared fields. The process name is found by trying three sources in turn:
 * Application.getProcessName on API 28 and above, then ActivityThread.currentProcessName by
 * reflection, then a search of the running app processes for the current pid. The name is then
 * compared with the package name. The fields are plain vars with no locking, so several first
 * calls made at once may each resolve the name.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import timon.core.hook.bridge.HookResult
import app.hook.registry.HookRegistry

object ProcessChecker {
    /**
     * Null or empty means the name is not yet resolved. Once it is filled, later calls skip all
     * three lookups and reuse it.
     */
    var cachedProcessName: String? = null
    /**
     * Set only when the name contains no colon. In a sub-process this field stays null, so each
     * call checks the cached name again instead of returning early.
     */
    var cachedMainProcess: Boolean? = null

    fun isMainProcess(context: Context): Boolean {
        val existing = cachedMainProcess
        if (existing != null) return existing

        // resolve the current process name once and cache it
        var name = cachedProcessName ?: ""
        if (name.isEmpty()) {
            // 1) fast path for API 28+
            var processName: String? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try { processName = Application.getProcessName() } catch (e: Exception) { e.printStackTrace() }
            }
            cachedProcessName = processName

            // 2) try ActivityThread.currentProcessName via reflection
            if (cachedProcessName.isNullOrEmpty()) {
                try {
                    val clazz = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                    val method = clazz.getDeclaredMethod("currentProcessName")
                    method.isAccessible = true
                    val res = method.invoke(null) as? String
                    cachedProcessName = res
                } catch (t: Throwable) {
                    t.printStackTrace()
                    cachedProcessName = null
                }
            }

            // 3) last fallback: ActivityManager.getRunningAppProcesses, answered by a registered hook if one intercepts it
            if (cachedProcessName.isNullOrEmpty()) {
                val myPid = android.os.Process.myPid()
                val am = context.getSystemService("activity") as ActivityManager
                val passedHooks = ArrayList<ApiHook>()
                val args = arrayOf<Any?>()
                val enterOpts = HookOptions(false)
                // Uses the hooks registered under id 101303, or the default set if none is
                // registered. Each hook is given preInvoke in order, and the loop stops at the
                // first one that intercepts. That hook's value is then used in place of the system
                // call's result.
                val hooks = HookRegistry.entries[101303]?.hooks ?: HookRegistry.defaultHooks
                var hookResult: HookResult? = null
                for (hook in hooks) {
                    try {
                        hookResult = hook.preInvoke(101303,
                            "android/app/ActivityManager","getRunningAppProcesses",am,
                            args, "java.util.List", enterOpts)
                        if (hookResult.intercepted) { break }
                        passedHooks.add(hook)
                    } catch (e: Exception) {
                        Log.e("HeliosApiHook", null, e)
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val processesList: List<ActivityManager.RunningAppProcessInfo>? =
                    if (hookResult != null && hookResult.intercepted) hookResult.value as List<ActivityManager.RunningAppProcessInfo>?
                    else am.runningAppProcesses
                // Cleared first, so a null list or a list with no entry for myPid leaves the name
                // empty. The method then caches and returns false.
                cachedProcessName = null
                if (processesList != null) {
                    for (info in processesList) {
                        if (info.pid == myPid) {
                            cachedProcessName = info.processName
                            break
                        }
                    }
                }
            }
            name = cachedProcessName ?: ""
        } else {
            // ensure cached value returned below
            name = cachedProcessName ?: name
        }

        // a sub-process is never the main process; this answer is not cached
        if (name.contains(":")) return false
        // Example: for package app.demo, only a process named exactly app.demo counts as main. A
        // process named app.demo:push has already returned false above.
        val result = name == context.packageName
        cachedMainProcess = result
        return result
    }
}

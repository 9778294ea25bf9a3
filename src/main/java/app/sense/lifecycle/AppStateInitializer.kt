/*
 * Sets up foreground tracking once per process. initialize first decides whether the app is in the
 * foreground right now, then registers the LifecycleMonitor activity callbacks and starts
 * ForegroundTracker with that starting state. The running-process check goes through
 * getRunningAppProcesses, which offers the call to registered API hooks first and only asks
 * ActivityManager when no hook intercepts it.
 */
package app.sense.lifecycle

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import timon.core.hook.bridge.HookResult
import app.hook.registry.HookRegistry
import timon.foreground.ForegroundTracker
import app.sense.lifecycle.foreground.LifecycleMonitor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * App 启动状态初始化器
 */
object AppStateInitializer {

    /**
     * Becomes true only after the callbacks are registered and tracking has started, so later
     * calls do nothing.
     */
    val initialized = AtomicBoolean(false)

    @JvmStatic
    fun initialize(
        application: Application,
        canUseRunningAppProcesses: Boolean,
        canUseAppTasks: Boolean
    ) {
        // This lock-free read lets repeat calls skip the lock. The second check inside the lock
        // stops a thread that was waiting on it from registering the callbacks twice.
        if (initialized.get()) return

        synchronized(this) {
            if (initialized.get()) return
            val am = application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val isAppInForeground = if (canUseRunningAppProcesses) {
                // A process counts as foreground when its package list has this package and its
                // importance is at most IMPORTANCE_FOREGROUND (100). A foreground-service process
                // at 125 does not count. A null manager or a null list gives false.
                am?.let { getRunningAppProcesses(it) }?.firstOrNull { it.pkgList.contains(application.packageName) && it.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND } != null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am?.appTasks?.firstOrNull { it.taskInfo.baseActivity != null} != null
            } else {
                    // Below API 23 neither check is made, and the caller's flag is used as the
                    // answer.
                    canUseAppTasks
            }
            application.registerActivityLifecycleCallbacks(LifecycleMonitor.callbacks)
            ForegroundTracker.start(application, isAppInForeground)
            initialized.set(true)
        }
    }

    /**
     * 经由 API Hook 调用 getRunningAppProcesses，没有 Hook 拦截时直接调用系统接口
     */
    @JvmStatic
    fun getRunningAppProcesses(manager: ActivityManager): List<ActivityManager.RunningAppProcessInfo>? {
        val passedHooks = ArrayList<ApiHook>()
        val args = arrayOfNulls<Any>(0)
        val options = HookOptions(false)
        val hooks = HookRegistry.entries[101303]?.hooks ?: HookRegistry.defaultHooks
        var result: HookResult? = null
        for (hook in hooks) {
            try {
                // The first hook that intercepts ends the loop, and its value becomes the result.
                // A hook that throws is logged and skipped, and the loop goes on to the next one.
                val hookResult = hook.preInvoke(101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, args,
                    "java.util.List", options)
                if (hookResult.intercepted) {
                    result = hookResult
                    break
                }
                passedHooks.add(hook)
            } catch (e: Exception) {
                Log.e("HeliosApiHook", null, e)
            }
        }
        val outcome = result ?: HookResult(false, null)
        if (outcome.intercepted) {
            @Suppress("UNCHECKED_CAST")
            return outcome.value as List<ActivityManager.RunningAppProcessInfo>?
        }
        // Reached when no hook intercepted, including when every hook threw.
        return manager.runningAppProcesses
    }

    /**
     * 获取 Activity 生命周期监听对象
     * @return 返回 Activity 生命周期监听对象
     */
    @JvmStatic
    fun getLifecycleCallbacks(): LifecycleMonitor {
        return LifecycleMonitor
    }

}

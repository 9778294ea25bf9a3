/*
 * Supplies app identity through h: the id and English name come from AppInfoHolder, the context is
 * the application context, and the update version code is read from manifest meta-data. version
 * and buildNumber query the package manager again on every access. The meta-data lookup goes
 * through getApplicationInfoSafely. That method offers the call to each registered hook in turn
 * and makes the real PackageManager call only when no hook intercepts it.
 */
package app.hook3

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import app.info.AppInfoHolder
import multidex.appContext
import app.core.h

object AppInfoHook : h {
    @JvmField
    var channel: String = "dev"
    /** The app's version name, as its package declares it. */
    val version: String
        get() = c().packageManager.getPackageInfo(c().packageName, 0).versionName ?: ""

    /** The app's build number: its package's version code. */
    val buildNumber: Long
        get() = PackageInfoCompat.getLongVersionCode(c().packageManager.getPackageInfo(c().packageName, 0))

    override fun a(): Int {
        // toInt throws NumberFormatException unless appId is a decimal string within Int range.
        return AppInfoHolder.appInfo.appId.toInt()
    }
    override fun b(): String {
        return AppInfoHolder.appInfo.appNameEng
    }
    override fun c(): Context {
        return appContext
    }
    override fun d(): Long {
        var inappUpdateVersion = 5080000 // 5.8.0
        // Only NameNotFoundException is caught here; any other exception from the lookup
        // propagates to the caller.
        try {
            val applicationInfo = c().packageManager.getApplicationInfoSafely(c().packageName, PackageManager.GET_META_DATA)
            val bundle = applicationInfo.metaData

            // If the bundle is null or lacks UPDATE_VERSION_CODE, the default stays and 5080000 is
            // returned; a declared value replaces it.
            inappUpdateVersion = bundle?.getInt("UPDATE_VERSION_CODE", inappUpdateVersion) ?: inappUpdateVersion
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return inappUpdateVersion.toLong()
    }

    // 依次交给已注册的 API 钩子处理，都未命中时走系统调用
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun PackageManager.getApplicationInfoSafely(packageName: String, flags: Int): ApplicationInfo {
        val exceptionList = arrayListOf<timon.core.hook.bridge.ApiHook>()

        val args = arrayOf<Any?>(packageName, flags)
        val options = timon.core.hook.bridge.HookOptions(false)
        // Hooks are looked up under key 101313; when no entry exists, the default hook list is
        // used instead.
        val entry = app.hook.registry.HookRegistry.entries.get(101313)
        val hooks = if (entry != null) entry.hooks else app.hook.registry.HookRegistry.defaultHooks
        for (hook in hooks) {
            try {
                // Each hook receives the call key, owner class, method name, receiver, arguments
                // and return type. If a hook throws, the exception is logged and the next hook is
                // tried.
                val result = hook.preInvoke(
                    101313,
                    "android/content/pm/PackageManager",
                    "getApplicationInfo",
                    this,
                    args,
                    "android.content.pm.ApplicationInfo",
                    options)

                // The first intercepting hook's value is returned and later hooks never run. A
                // value that is not an ApplicationInfo fails the cast inside the try, so it is
                // logged and skipped.
                if (result.intercepted) {
                    return result.value as ApplicationInfo
                }

                exceptionList.add(hook)
            } catch (e: Exception) {
                Log.e("HeliosApiHook", null, e)
            }
        }
        // Reached only when every hook declines or throws; the real call may still throw
        // NameNotFoundException.
        return getApplicationInfo(packageName, flags)
    }
}

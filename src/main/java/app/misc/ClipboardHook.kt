/*
 * Runs a setPrimaryClip call past the hooks registered under id 101807, or the default hook list
 * when that id has no entry. The real clipboard write happens only when no hook intercepts.
 */
package app.misc

import android.content.ClipData
import android.content.ClipboardManager
import android.util.Log
import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import app.hook.registry.HookRegistry

object ClipboardHook {
    @JvmStatic
    fun hookSetPrimaryClip(manager: ClipboardManager, data: ClipData) {
        var handleResult = false
        val handled = mutableListOf<ApiHook>()
        val args = arrayOf<Any>(data)
        val handeOptions = HookOptions(false)
        val entry = HookRegistry.entries[101807]
        val hooks = if (entry != null) entry.hooks else HookRegistry.defaultHooks
        for (hook in hooks) {
            try {
                val hr = hook.preInvoke(101807,
                        "android/content/ClipboardManager",
                        "setPrimaryClip",
                        manager, args, "void", handeOptions)
                // The first hook that intercepts ends the loop, so later hooks are not asked. A
                // hook that throws is logged and skipped and does not count as intercepting.
                if (hr.intercepted) {
                    handleResult = true
                    break
                } else {
                    handled.add(hook)
                }
            } catch (e: Exception) {
                Log.e("HeliosApiHook", null, e)
            }
        }
        if (!handleResult) {
            manager.setPrimaryClip(data)
        }
    }
}

/*
 * Bridges hook callbacks into PreInvokeHelper.prepare: preInvoke runs before a hooked API call and
 * postInvoke runs after it. Both first apply the same gate to apiId 101303, which continues only
 * when Settings2.isEnabled is true and CacheRegistry holds an entry for that id; every other id
 * always proceeds. preInvoke passes a strategy type chosen from the registered API's type and
 * turns the returned pair into a HookResult. postInvoke passes the call's result with type 3,
 * after remapping some ids.
 */
package ruler.timon

import timon.core.hook.bridge.ApiHook
import timon.core.hook.bridge.HookOptions
import timon.core.hook.bridge.HookResult
import timon.core.pipeline.PreInvokeHelper
import timon.core.pipeline.registry.ApiRegistry
import timon.settings.Settings2
import timon.settings.cache.CacheRegistry

class TimonActionInvoker : ApiHook {

    override fun preInvoke(apiId: Int, target: String, methodName: String, subject: Any?, args: Array<Any?>?, entrance: String, hookOptions: HookOptions): HookResult {
        if (apiId == 101303) {
            if (!Settings2.isEnabled || CacheRegistry.entries[apiId] == null) {
                // timon is not initialized or traffic protection is inactive: skip this hook point
                return HookResult(false, null)
            }
        }

        // The type "around" maps to 1; any other type, or an id that ApiRegistry.find returns
        // nothing for, maps to 2.
        val strategyType = when (ApiRegistry.find(apiId)?.type) {
            "around" -> 1
            else -> 2
        }

        // The result slot is null because the hooked call has not run yet.
        val pair = PreInvokeHelper.prepare(
                null,
                subject,
                args,
                apiId,
                entrance,
                hookOptions.extraInfo,
                strategyType,
                target,
                methodName
        )

        // pair.first is cast with as, so a first element that is not a Boolean throws
        // ClassCastException out of preInvoke.
        return HookResult(pair.first as Boolean, pair.second)
    }

    override fun postInvoke(apiId: Int, target: String, methodName: String, subject: Any?, args: Array<Any?>?, result: Any?, hookOptions: HookOptions, isAsyncCall: Boolean) {
        if (apiId == 101303) {
            if (!Settings2.isEnabled || CacheRegistry.entries[apiId] == null) {
                // timon is not initialized or traffic protection is inactive: skip this hook point
                return
            }
        }

        // Four ids are reported under a different id after the call; for example, 100201 becomes
        // 100205. All other ids pass through unchanged.
        var dstApiId = apiId
        when (apiId) {
            100101 -> {
                dstApiId = 100106
            }
            100201 -> {
                dstApiId = 100205
            }
            100401 -> {
                dstApiId = 100404
            }
            100403 -> {
                dstApiId = 100405
            }
        }

        // The entrance is sent as an empty string here, unlike in preInvoke, and the returned pair
        // is ignored.
        PreInvokeHelper.prepare(
                result,
                subject,
                args,
                dstApiId,
                "",
                hookOptions.extraInfo,
                3,
                target,
                methodName
        )
    }
}

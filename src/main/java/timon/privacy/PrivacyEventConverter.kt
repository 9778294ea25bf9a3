/*
 * Base class that turns a loosely typed parameter map into a PrivacyEvent2 and leaves handling of
 * events to a subclass's consume. createEvent requires an Int apiId and fills each other field
 * from the map, using defaults when a key is missing. The companion also exposes a null NONE
 * constant and a monitor that is created once, on first access, under a synchronized lazy.
 */
package timon.privacy

import android.text.TextUtils
import com.bytedance.timon_monitor_impl.call.ApiCallMonitorImpl

abstract class PrivacyEventConverter {
    /**
     * Returns null when apiId is absent or not an Int. A missing className or memberName becomes
     * "Null", a missing resourceId becomes "unKnown", and an invokeTime that is not a Long becomes
     * the current wall-clock time.
     */
    fun createEvent(eventType: String, params: Map<String, Any>): PrivacyEvent2? {
        (params["apiId"] as? Int)?.let { apiId ->
            val event = PrivacyEvent2(
                    eventType,
                    apiId,
                    params["className"]?.toString() ?: "Null",
                    params["memberName"]?.toString() ?: "Null",
                    params["resourceId"]?.toString() ?: "unKnown",
                    params["threadName"]?.toString().let {
                        // Both null and empty thread names fall back to the calling thread's name,
                        // so the !! below never sees null.
                        if (TextUtils.isEmpty(it)) {
                            Thread.currentThread().name
                        } else {
                            it!!
                        }
                    },
                    (params["invokeTime"] as? Long) ?: System.currentTimeMillis()
            )

            // isIntercept is stored as isDowngrade. These casts use as, so a present value of the
            // wrong type throws, while throwable uses as? and becomes null instead.
            params["isIntercept"]?.also { event.isDowngrade = it as Boolean }
            params["isReflection"]?.also { event.isReflection = it as Boolean }
            params["throwable"]?.also { event.throwable = it as? Throwable }
            params["strategyNames"]?.also { event.strategyNames = it as String }
            params["rulerKeys"]?.also { event.rulerKeys = it as String }
            // Each map's entries are copied into extraParameters, and keys from the second map
            // onward get their index as a suffix: two maps that both hold scene give scene and
            // scene_1. Null values become empty strings.
            params["matrixFactors"]?.also {
                (it as Set<Map<String, Any?>>).forEachIndexed { idx, context ->
                    context.forEach { (key, value) ->
                        event.extraParameters["$key${if (idx > 0) {
                            "_$idx"
                        } else {
                            ""
                        }}"] = value?.toString() ?: ""
                    }
                }
            }

            return event
        }

        return null
    }

    abstract fun consume(event: PrivacyEvent2)

    companion object {
        val NONE: PrivacyEventConverter? = null
        // The synchronized lazy runs ApiCallMonitorFactory at most once, even if several threads
        // reach it first at the same time.
        val apiCallMonitor: ApiCallMonitorImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ApiCallMonitorFactory)

        object ApiCallMonitorFactory : () -> ApiCallMonitorImpl {
            override fun invoke(): ApiCallMonitorImpl {
                return ApiCallMonitorImpl()
            }
        }
    }
}

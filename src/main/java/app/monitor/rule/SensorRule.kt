/*
 * Deny rule for sensor lookups that records a positive Int type from the first argument. It denies
 * every such call and takes no action on deny.
 */
package app.monitor.rule

import android.content.Context

object SensorRule : DenyRule {
    override val codes: List<Int> = listOf(100703, 100702)

    override fun buildParams(args: Array<Any>?): Set<Map<String, *>> {
        val params = mutableSetOf<Map<String, Any?>>()
        if (args.isNullOrEmpty()) return params

        (args[0] as? Int)?.takeIf { it > 0 }?.let { type ->
            params.add(mapOf("extra_parameter_type" to type))
        }

        return params
    }

    override fun isAllowed(context: Context, params: Map<String, *>?): Boolean {
        return false
    }

    override fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean {
        return false
    }

    override fun tag(): String = "get_sensor"
}

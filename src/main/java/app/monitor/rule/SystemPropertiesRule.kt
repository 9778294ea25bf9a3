/*
 * Deny rule for system property reads that blocks only the keys listed in keys and allows
 * everything else.
 */
package app.monitor.rule

import android.content.Context

object SystemPropertiesRule : DenyRule {
    override val codes = listOf(101604, 101605, 101606, 101607)

    val keys = listOf("aliyun_uuid")

    override fun buildParams(args: Array<Any>?): Set<Map<String, *>> {
        val params = mutableSetOf<Map<String, Any?>>()
        if (args.isNullOrEmpty()) return params

        (args[0] as? String)?.takeIf { it.isNotEmpty() }?.let { key ->
            params.add(mapOf("extra_parameter_key" to key))
        }

        return params
    }

    override fun isAllowed(context: Context, params: Map<String, *>?): Boolean {
        // e.g. a key not in keys, or no key at all, returns true.
        return params.isNullOrEmpty() || params["extra_parameter_key"] !in keys
    }

    override fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean {
        return false
    }

    override fun tag(): String = "system_properties"
}

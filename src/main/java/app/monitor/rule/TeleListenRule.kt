/*
 * Deny rule for phone state listening that records the events value from the second argument and
 * denies every call it is asked about.
 */
package app.monitor.rule

import android.content.Context

/**
 * 电话状态监听
 */
object TeleListenRule : DenyRule {

    override fun tag(): String {
        return "tele_listen"
    }

    override val codes: List<Int> = listOf(100913)

    override fun buildParams(os: Array<Any>?): Set<Map<String, *>> {
        val set = linkedSetOf<Map<String, *>>()
        if (os.isNullOrEmpty() || os.size < 2) {
            return set
        }
        // If the second argument is not an Int, no map is produced.
        val flag = os[1] as? Int ?: return set
        set.add(mapOf("extra_parameter_events" to flag))
        return set
    }

    override fun isAllowed(context: Context, map: Map<String, *>?): Boolean {
        // Returns false for every map.
        return false
    }
}

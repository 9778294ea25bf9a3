/*
 * Deny rule for the two setting codes that reads the requested setting key from the call arguments
 * and blocks only the two listed keys.
 */
package app.monitor.rule

import android.content.Context

object SystemSettingsRule : DenyRule {

    override fun tag(): String = "system_settings"

    override val codes: List<Int> = listOf(
        102003,
        102004
    )

    private val blockedKeys: List<String> = listOf("android_id", "pps_oaid")

    override fun buildParams(os: Array<Any>?): Set<Map<String, *>> {
        val set = linkedSetOf<Map<String, *>>()
        if (os.isNullOrEmpty()) {
            return set
        }
        // The key is taken from the second argument; a non-string becomes the empty string, which
        // isAllowed lets through.
        val key = os[1] as? String ?: ""
        set.add(mapOf("extra_parameter_key" to key))
        return set
    }

    override fun isAllowed(context: Context, map: Map<String, *>?): Boolean {
        val key = map?.get("extra_parameter_key") as String
        if (key.isEmpty()) {
            return true
        }
        // Matching is exact and case-sensitive.
        return !blockedKeys.contains(key)
    }
}

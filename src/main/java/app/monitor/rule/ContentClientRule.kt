/*
 * Deny rule using the same blocked authority list as ContentAuthorityRule, but it accepts the
 * authority either as a Uri or as a plain String.
 */
package app.monitor.rule

import android.content.Context
import android.net.Uri

object ContentClientRule : DenyRule {
    override val codes: List<Int>
        get() = listOf(240016)

    val blockedAuthorities: List<String> = listOf(
        "media", "call_log", "sms", "mms", "mms-sms",
        "browser", "com.android.chrome.browser",
        "com.android.calendar", "com.android.contacts",
        "com.meizu.flyme.openidsdk", "com.vivo.vms.IdProvider"
    )

    override fun buildParams(args: Array<Any>?): Set<Map<String, *>> {
        val params = mutableSetOf<Map<String, Any?>>()
        if (args.isNullOrEmpty()) return params

        val authority = when (val arg0 = args[0]) {
            is Uri -> arg0.authority
            is String -> arg0
            else -> null
        }?.takeIf { it.isNotEmpty() }
        if (authority != null) {
            params.add(mapOf("extra_parameter_authority" to authority))
        }

        return params
    }

    override fun isAllowed(context: Context, params: Map<String, *>?): Boolean {
        // Empty params mean no authority was found, so the call passes.
        return params.isNullOrEmpty() || params["extra_parameter_authority"] !in blockedAuthorities
    }

    override fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean {
        return false
    }

    override fun tag(): String = "content_client"
}

/*
 * Deny rule that blocks content calls whose Uri authority is in a fixed list of providers. Only
 * the authority is extracted, and applyDeny takes no action and returns false.
 */
package app.monitor.rule

import android.content.Context
import android.net.Uri

object ContentAuthorityRule : DenyRule {
    override val codes: List<Int> = listOf(240004)

    val blockedAuthorities: List<String> = listOf(
        "media", "call_log", "sms", "mms", "mms-sms",
        "browser", "com.android.chrome.browser",
        "com.android.calendar", "com.android.contacts",
        "com.meizu.flyme.openidsdk", "com.vivo.vms.IdProvider"
    )

    override fun buildParams(args: Array<Any>?): Set<Map<String, *>> {
        val params = mutableSetOf<Map<String, Any?>>()
        if (args.isNullOrEmpty()) return params

        (args[0] as? Uri)?.let { uri ->
            val authority = uri.authority
            // The authority may be null here; null is not in the list, so such a call is allowed.
            params.add(mapOf("extra_parameter_authority" to authority))
        }

        return params
    }

    override fun isAllowed(context: Context, params: Map<String, *>?): Boolean {
        // No params means the first argument was not a Uri, and the call is allowed.
        return params.isNullOrEmpty() || params["extra_parameter_authority"] !in blockedAuthorities
    }

    override fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean {
        return false
    }

    override fun tag(): String = "content_authority"
}

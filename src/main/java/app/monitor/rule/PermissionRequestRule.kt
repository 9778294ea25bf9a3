/*
 * Deny rule for permission requests that denies every permission. buildParams makes one map per
 * String in the first argument's array, and isAllowed always returns false. applyDeny blanks the
 * matching entries.
 */
package app.monitor.rule

import android.content.Context
import android.text.TextUtils

object PermissionRequestRule : DenyRule {
    override val codes: List<Int> = listOf(102600, 102601)

    override fun buildParams(args: Array<Any>?): Set<Map<String, *>> {
        val params = mutableSetOf<Map<String, Any?>>()
        if (args.isNullOrEmpty()) return params

        (args[0] as? Array<*>)?.forEach { permission ->
            if (permission is String) {
                // Duplicate permissions collapse to one entry, since equal maps form a single set
                // element.
                params.add(mapOf("extra_parameter_permissions" to permission))
            }
        }

        return params
    }

    override fun isAllowed(context: Context, params: Map<String, *>?): Boolean {
        return false
    }

    override fun applyDeny(context: Context, args: Array<Any>?, denyParams: Map<String, Any?>): Boolean {
        var hasEmpty = false
        val invalidPermission = denyParams["extra_parameter_permissions"] as? String

        if (!args.isNullOrEmpty()) {
            (args[0] as? Array<Any>)?.apply {
                forEachIndexed { index, permission ->
                    if (!TextUtils.isEmpty(invalidPermission) && permission == invalidPermission) {
                        (this as Array<String>)[index] = ""
                        hasEmpty = true
                    }
                }
            }
        }

        // True only when at least one entry was blanked.
        return hasEmpty
    }

    override fun tag(): String = "permission_request"
}
